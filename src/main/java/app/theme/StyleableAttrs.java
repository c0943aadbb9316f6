package app.theme;

/**
 * Array positions follow declaration order, so reordering shifts every attribute index.
 */
public abstract class StyleableAttrs {
    /**
     * Attribute ids of a styleable, in declaration order.
     */
    public final static int[] attrIds = new int[]{
        16842948, 16842987, 16842993,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968806,
        2130968886,
        2130969070,
        2130969097,
        2130969115
    };
}
