package z0;

import app.viewcompat.InsetsBuilderImpl;

/** WindowInsetsCompat builder implementation for API 20 and up, under its R8 name. */
public class f1_2 extends InsetsBuilderImpl {
}
