/*
 * Defers the owning adapter's loadTypeface call for one asset and text view. Only mode 0 posts a
 * mode-1 copy through the owner's activity, and every other mode calls loadTypeface on the running
 * thread, so work started off the UI thread finishes on it.
 */
package app.buttons;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Asset;

public final class TextTaskRunnable implements Runnable {

  public final int mode;

  public final ButtonListAdapter owner;

  public final Asset thumbnail;

  public final FMSTextView textView;

  public TextTaskRunnable(ButtonListAdapter owner, Asset thumbnail, FMSTextView textView, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.thumbnail = thumbnail;
    this.textView = textView;
  }

  @Override
  public final void run() {
    // mode 0 re-posts this work on the UI thread as mode 1
    switch (mode) {
      case 0:
        Runnable next = new TextTaskRunnable(owner, thumbnail, textView, 1);
        owner.activity.runOnUiThread(next);
        return;
      default:
        owner.loadTypeface(thumbnail, textView);
        return;
    }
  }
}
