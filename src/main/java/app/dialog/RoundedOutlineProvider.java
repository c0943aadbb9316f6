/*
 * Gives a view a rounded-rectangle outline covering its full current width and height, with a
 * corner radius of 8 converted by TypedValue.applyDimension using unit 1 and the display metrics
 * from the fragment's T().
 */
package app.dialog;

import android.graphics.Outline;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final FMSFragment fragment;

    public RoundedOutlineProvider(FMSFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        FMSFragment self = this.fragment;

        float val = TypedValue.applyDimension(1, 8, self.T().getDisplayMetrics());
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), val);
    }
}
