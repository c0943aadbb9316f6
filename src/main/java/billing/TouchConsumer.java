/*
 * Touch listener that returns true for every event, so the view's own touch handling never sees
 * them; the int constructor ignores its argument.
 */
package billing;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event it receives.
 */
public final class TouchConsumer implements View.OnTouchListener {

    public TouchConsumer(int i) {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public TouchConsumer() {}

}
