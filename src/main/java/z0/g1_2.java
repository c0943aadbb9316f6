package z0;

import app.viewcompat.InsetsBuilderImpl;

/** WindowInsetsCompat builder implementation for API 29 and up, under its R8 name. */
public class g1_2 extends InsetsBuilderImpl {
}
