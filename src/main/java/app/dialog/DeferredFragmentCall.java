/*
 * Wraps one fragment lifecycle notification as a Runnable so it can be posted and run later. The
 * mode fixed at construction picks which FMSFragment callback receives the stored flag.
 */
package app.dialog;

import android.view.animation.Animation;

public final class DeferredFragmentCall implements Runnable {
   public final int mode;
   public final FMSFragment fragment;
   public final boolean flag;

   public DeferredFragmentCall(FMSFragment fragment, boolean flag, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.flag = flag;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      boolean flag = this.flag;
      FMSFragment fragment = this.fragment;
      // Mode 0 calls notifyAppeared, 1 onPrepareAppear, 2 notifyDisappeared; any other value, e.g.
      // 3 or -1, falls to notifyWillDisappear.
      switch (mode) {
         case 0:
            Animation animation = NavigationController.slideUpExitAnimation;
            fragment.notifyAppeared(flag);
            break;
         case 1:
            animation = NavigationController.slideUpExitAnimation;
            fragment.onPrepareAppear(flag);
            break;
         case 2:
            animation = NavigationController.slideUpExitAnimation;
            fragment.notifyDisappeared(flag);
            break;
         default:
            animation = NavigationController.slideUpExitAnimation;
            fragment.notifyWillDisappear(flag);
      }

   }
}
