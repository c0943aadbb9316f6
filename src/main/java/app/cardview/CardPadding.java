package app.cardview;

/**
 * The padding a card keeps for its shadow (CardView's RoundRectDrawableWithShadow): the shadow
 * size, plus the part of the corner that sticks out when corner overlap is prevented.
 */
public final class CardPadding {
    /** Cosine of 45 degrees, the share of the corner radius inside the corner's square. */
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    /** Vertical shadows are drawn half as long again as horizontal ones. */
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private CardPadding() {
    }

    public static float horizontal(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius) : maxShadowSize;
    }

    public static float vertical(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners
                ? (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius)
                : maxShadowSize * SHADOW_MULTIPLIER;
    }
}
