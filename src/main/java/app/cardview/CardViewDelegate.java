/*
 * Applies a CardView's corner radius to its background drawable and recomputes the shadow padding.
 * The handler's primary holds the CardBackgroundDrawable and its secondary holds the CardView.
 */
package app.cardview;

import androidx.cardview.widget.CardView;

import app.view.DispatchHandler;

public final class CardViewDelegate {

    public void setRadius(DispatchHandler handler, float f) {
        CardBackgroundDrawable cardViewBackground = (CardBackgroundDrawable) handler.primary;
        boolean useCompatPadding = ((CardView) handler.secondary).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) handler.secondary).getPreventCornerOverlap();
        // The drawable is updated and redrawn only when the radius or either padding flag differs
        // from what it already holds.
        if (f != cardViewBackground.radius || cardViewBackground.useCompatPadding != useCompatPadding || cardViewBackground.preventCornerOverlap != preventCornerOverlap) {
            cardViewBackground.radius = f;
            cardViewBackground.useCompatPadding = useCompatPadding;
            cardViewBackground.preventCornerOverlap = preventCornerOverlap;
            cardViewBackground.updateBounds(null);
            cardViewBackground.invalidateSelf();
        }
        if (!((CardView) handler.secondary).getUseCompatPadding()) {
            handler.setShadowPadding(0, 0, 0, 0);
            return;
        }
        CardBackgroundDrawable cardViewBackground2 = (CardBackgroundDrawable) handler.primary;
        float f2 = cardViewBackground2.radius;
        float f3 = cardViewBackground2.elevation;
        // Padding is rounded up to whole pixels, e.g. a computed 4.2 becomes 5. Horizontal values
        // go to left and right, vertical ones to top and bottom.
        int ceil = (int) Math.ceil((double) CardPadding.horizontal(f2, f3, ((CardView) handler.secondary).getPreventCornerOverlap()));
        int ceil2 = (int) Math.ceil((double) CardPadding.vertical(f2, f3, ((CardView) handler.secondary).getPreventCornerOverlap()));
        handler.setShadowPadding(ceil, ceil2, ceil, ceil2);
    }
}
