/*
 * Defers the owning adapter's loadBackground call for one button style and image view. Mode 0 and
 * every mode other than 1 call it on the running thread. Mode 1 only posts a mode-2 copy through
 * the owner's activity, so the load then happens on the UI thread.
 */
package app.buttons;

import android.widget.ImageView;

import com.zalnolin.touchpoint.model.ButtonStyle;

public final class ItemImageRunnable implements Runnable {

  public final int mode;

  public final ButtonListAdapter owner;

  public final ButtonStyle item;

  public final ImageView imageView;

  public ItemImageRunnable(ButtonListAdapter owner, ButtonStyle item, ImageView imageView, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.item = item;
    this.imageView = imageView;
  }

  @Override
  public final void run() {
    // mode 1 re-posts this work on the UI thread as mode 2
    switch (mode) {
      case 0:
        owner.loadBackground(item, imageView);
        return;
      case 1:
        Runnable next = new ItemImageRunnable(owner, item, imageView, 2);
        owner.activity.runOnUiThread(next);
        return;
      default:
        owner.loadBackground(item, imageView);
        return;
    }
  }
}
