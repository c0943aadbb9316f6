/*
 * Drops repeat clicks for every subclass through one static enabled flag: the first click clears
 * it, posts resetTask after 300 ms and runs onDebouncedClick.
 */
package app.dialog;

import android.view.View;

import app.background.TaskRunnable;

public abstract class ClickDebouncer implements View.OnClickListener
{
	public static boolean enabled = true;

	public static final TaskRunnable resetTask = new TaskRunnable(3);

	@Override
	public final void onClick(View view)
	{
		// While enabled is false, any click on any subclass is ignored; turning it back on is left
		// to resetTask.
		if (enabled) {
			enabled = false;
			view.postDelayed(resetTask, 300L);
			onDebouncedClick(view);
		}
	}

	public abstract void onDebouncedClick(View view);
}
