package androidx.cardview.widget;

import android.graphics.Rect;

/**
 * Package access to CardView's shadow bounds and content padding, and to the padding its own
 * delegate sets (CardView.setPadding is a no-op), for the app's copy of CardView's delegate
 * (app.view.DispatchHandler kind 9).
 */
public final class CardViewInternals {
    private CardViewInternals() {
    }

    public static Rect shadowBounds(CardView card) {
        return card.mShadowBounds;
    }

    public static Rect contentPadding(CardView card) {
        return card.mContentPadding;
    }

    /** The view padding; CardView's delegate adds the content padding to the shadow bounds it sets. */
    public static void setViewPadding(CardView card, int left, int top, int right, int bottom) {
        Rect content = card.mContentPadding;
        try {
            java.lang.reflect.Field field = CardView.class.getDeclaredField("mCardViewDelegate");
            field.setAccessible(true);
            ((CardViewDelegate) field.get(card)).setShadowPadding(left - content.left, top - content.top,
                    right - content.right, bottom - content.bottom);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
