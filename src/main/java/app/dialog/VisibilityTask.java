/*
 * Shows or hides a NavigationController's chrome on the UI thread. Kind 0 handles the toolbar,
 * kind 1 the navigation bar, and any other kind forwards animate and hidden to a StateListener.
 * For the two chrome kinds, hidden sets the view GONE and otherwise VISIBLE, and the navigation
 * bar is then rebuilt. The slide animations are loaded once into NavigationController's static
 * fields and shared by every controller.
 */
package app.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.billing.StateListener;
import app.core.FMSApplication;

import org.sccm.mobl.R;

public final class VisibilityTask implements Runnable
{
	public final int kind;
	public final Object target;
	public final boolean animate;
	/**
	 * runChromeAnimation passes its inset flag here, so true ends with the view GONE.
	 */
	public final boolean hidden;

	public VisibilityTask(int kind, Object target, boolean animate, boolean hidden)
	{
		this.kind = kind;
		this.target = target;
		this.animate = animate;
		this.hidden = hidden;
	}

	@Override
	public final void run()
	{
		boolean hidden = this.hidden;
		boolean animate = this.animate;
		Object target = this.target;
		switch (kind)
		{
			case 0: {
				NavigationController navigationController = (NavigationController) target;
				View toolbar = navigationController.toolbar;
				// Before the view is inflated the field is null, and nothing runs, not even
				// updateNavigationBar.
				if (toolbar != null)
				{
					if (animate)
					{
						boolean hiddenBefore = toolbar.getVisibility() == View.GONE;
						// An animation starts only when visibility actually changes. For example,
						// hiding a toolbar that is already GONE just sets GONE again.
						if (hidden != hiddenBefore)
						{
							FMSApplication application = FMSApplication.getInstance();
							if (hidden)
							{
								// Loaded on first use from the application context, then reused
								// for every later hide.
								if (NavigationController.slideDownExitAnimation == null)
								{
									NavigationController.slideDownExitAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_fragment_slide_down_exit);
								}
								navigationController.toolbar.startAnimation(NavigationController.slideDownExitAnimation);
							}
							else
							{
								if (NavigationController.slideUpEnterAnimation == null)
								{
									NavigationController.slideUpEnterAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_fragment_slide_up_enter);
								}
								navigationController.toolbar.startAnimation(NavigationController.slideUpEnterAnimation);
							}
						}
					}
					// Visibility is set whether or not animate is true; animation only accompanies
					// the change.
					navigationController.toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
					navigationController.updateNavigationBar();
				}
				return;
			}
			
			case 1: {
				NavigationController navigationController = (NavigationController) target;
				// Reads the field directly rather than calling getNavigationBar, so a bar that was
				// never created is not created here.
				View navigationBar = navigationController.navigationBar;
				if (navigationBar != null)
				{
					if (animate)
					{
						boolean hiddenBefore = navigationBar.getVisibility() == View.GONE;
						if (hidden != hiddenBefore)
						{
							FMSApplication application = FMSApplication.getInstance();
							if (hidden)
							{
								if (NavigationController.slideUpExitAnimation == null)
								{
									NavigationController.slideUpExitAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_fragment_slide_up_exit);
								}
								navigationController.navigationBar.startAnimation(NavigationController.slideUpExitAnimation);
							}
							else
							{
								if (NavigationController.slideDownEnterAnimation == null)
								{
									NavigationController.slideDownEnterAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_fragment_slide_down_enter);
								}
								navigationController.navigationBar.startAnimation(NavigationController.slideDownEnterAnimation);
							}
						}
					}
					navigationController.navigationBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
					navigationController.updateNavigationBar();
				}
				return;
			}
			
			// Any kind other than 0 or 1 treats target as a StateListener and passes both flags
			// through unchanged.
			default: {
				((StateListener) target).onStateChanged(animate, hidden);
				return;
			}
		}
	}
}
