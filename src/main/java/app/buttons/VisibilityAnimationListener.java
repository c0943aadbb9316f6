/*
 * Animation listener that changes a view group's visibility or presence around an animation
 * according to mode. Mode 1 shows the target when the animation starts, mode 0 hides it when it
 * ends, and any other mode removes it from its parent when it ends.
 */
package app.buttons;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final ViewGroup target ;
    public final int mode ;

    public VisibilityAnimationListener (ViewGroup target, int mode) {
        this.mode = mode ;
        this.target = target ;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 1:
                target.setVisibility(View.VISIBLE) ;
                break ;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                target.setVisibility(View.GONE) ;
                break ;
            case 1:
                break ;
            default:
                // The target's parent must be a LinearLayout, otherwise the cast throws.
                LinearLayout parent = (LinearLayout)target.getParent() ;
                parent.removeView(target) ;
                break ;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
