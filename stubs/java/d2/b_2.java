package d2;

import app.view.DispatchHandler;

/**
 * R8 name of ProductDetailsParams: a the details, b the offer token (from the builder).
 */
public final class b_2 {
    public final g_2 a;
    public final String b;

    public b_2(DispatchHandler builder) {
        this.a = (g_2) builder.primary;
        this.b = (String) builder.secondary;
    }
}
