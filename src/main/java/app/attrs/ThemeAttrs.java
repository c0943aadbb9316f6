/*
 * Holds one public static array of thirteen fixed integer values; the class is abstract, so it
 * cannot be instantiated directly.
 */
package app.attrs;

public abstract class ThemeAttrs {
    public static final int[] attrs = {
            16843071,
            16843072,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968744,
            2130968745,
            2130968746,
            2130968747,
            2130968748,
    };
}
