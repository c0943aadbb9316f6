/*
 * Fills a rounded rectangle in one color, drawing cached bounds with elevation as the corner
 * radius on both axes. updateBounds recomputes those cached bounds and onBoundsChange calls it, so
 * after changing radius, elevation or a padding flag updateBounds must be called again.
 */
package app.cardview;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's rounded background (CardView's RoundRectDrawable). As CardViewDelegate names them,
 * radius is the shadow padding and elevation the corner radius; with compat padding the
 * rectangle is inset by the card padding.
 */
public class CardBackgroundDrawable extends Drawable {
    public float radius;
    public float elevation;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();

    public CardBackgroundDrawable(ColorStateList background, float cornerRadius) {
        this.elevation = cornerRadius;
        // The color for the current state is taken once here; a null list gives 0, fully
        // transparent.
        paint.setColor(background == null ? 0 : background.getColorForState(getState(), background.getDefaultColor()));
    }

    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            // A null argument falls back to the drawable's current bounds.
            bounds = getBounds();
        }
        boundsI.set(bounds);
        if (useCompatPadding) {
            float vertical = CardPadding.vertical(radius, elevation, preventCornerOverlap);
            float horizontal = CardPadding.horizontal(radius, elevation, preventCornerOverlap);
            // With radius 4, elevation 8 and corner overlap prevented, padding is 6.34 across and
            // 8.34 down, rounded up to 7 and 9, so 100x100 bounds at the origin become 7,9 to
            // 93,91.
            boundsI.inset((int) Math.ceil(horizontal), (int) Math.ceil(vertical));
        }
        boundsF.set(boundsI);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, elevation, elevation, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
