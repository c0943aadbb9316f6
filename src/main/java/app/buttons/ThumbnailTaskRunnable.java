/*
 * Routes a deferred image load for one asset and image view to one of four owner methods by mode.
 * Modes 0 and 8 call loadThumbnail, 3 and 6 call loadImage, and 7 calls loadFitImage; any mode not
 * listed, including negatives, calls loadButtonImage, all on the running thread. The posting modes
 * pair up as 1→8, 2→7, 4→6 and 5→9, so each posting mode ends in the matching load.
 */
package app.buttons;

import android.widget.ImageView;

import com.zalnolin.touchpoint.model.Asset;

public final class ThumbnailTaskRunnable implements Runnable {

  public final int mode;

  public final ButtonListAdapter owner;

  public final Asset thumbnail;

  public final ImageView imageView;

  public ThumbnailTaskRunnable(ButtonListAdapter owner, Asset thumbnail, ImageView imageView, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.thumbnail = thumbnail;
    this.imageView = imageView;
  }

  @Override
  public final void run() {
    // modes 1, 2, 4 and 5 re-post the matching load on the UI thread
    switch (mode) {
      case 0:
        owner.loadThumbnail(thumbnail, imageView);
        return;
      case 1:
        Runnable next = new ThumbnailTaskRunnable(owner, thumbnail, imageView, 8);
        owner.activity.runOnUiThread(next);
        return;
      case 2:
        Runnable next1 = new ThumbnailTaskRunnable(owner, thumbnail, imageView, 7);
        owner.activity.runOnUiThread(next1);
        return;
      case 3:
        owner.loadImage(thumbnail, imageView);
        return;
      case 4:
        Runnable next2 = new ThumbnailTaskRunnable(owner, thumbnail, imageView, 6);
        owner.activity.runOnUiThread(next2);
        return;
      case 5:
        Runnable next3 = new ThumbnailTaskRunnable(owner, thumbnail, imageView, 9);
        owner.activity.runOnUiThread(next3);
        return;
      case 6:
        owner.loadImage(thumbnail, imageView);
        return;
      case 7:
        owner.loadFitImage(thumbnail, imageView);
        return;
      case 8:
        owner.loadThumbnail(thumbnail, imageView);
        return;
      default:
        owner.loadButtonImage(thumbnail, imageView);
        return;
    }
  }
}
