/*
 * Defers the owning adapter's loadResizableBackground call for one button style, image view and
 * view, chosen by an integer mode. Mode 0 and any mode other than 1 make the call on whichever
 * thread runs this object. Mode 1 makes no call itself and only hands a mode-2 copy to the owner's
 * activity.
 */
package app.buttons;

import android.view.View;
import android.widget.ImageView;

import com.zalnolin.touchpoint.model.ButtonStyle;

public final class DeferredItemRunnable implements Runnable {

  public final int mode;

  public final ButtonListAdapter owner;

  public final ButtonStyle item;

  public final ImageView imageView;

  public final View view;

  public DeferredItemRunnable(ButtonListAdapter owner, ButtonStyle item, ImageView imageView, View view, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.item = item;
    this.imageView = imageView;
    this.view = view;
  }

  @Override
  public final void run() {
    // mode 1 re-posts this work on the UI thread as mode 2
    switch (mode) {
      case 0:
        owner.loadResizableBackground(item, imageView, view);
        return;
      case 1:
        Runnable next = new DeferredItemRunnable(owner, item, imageView, view, 2);
        owner.activity.runOnUiThread(next);
        return;
      default:
        owner.loadResizableBackground(item, imageView, view);
        return;
    }
  }
}
