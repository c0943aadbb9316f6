/*
 * Three constant int arrays named for text, color and dimension attributes, held as static fields
 * of an abstract class so that no instance is created directly.
 */
package app.res.attrs;

public abstract class StyleableIds {
    public static final int[] textAttrs = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130968831, 2130968840, 2130968841,
        2130968842, 2130969201
    };

    public static final int[] colorAttrs = {
        16843173, 16843551, 16844359, 2130968621, 2130968877
    };

    public static final int[] dimenAttrs = {
        2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839
    };
}
