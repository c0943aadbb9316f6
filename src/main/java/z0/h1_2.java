package z0;

import app.viewcompat.InsetsBuilderImpl;

/** WindowInsetsCompat builder implementation for API 30 and up, under its R8 name. */
public class h1_2 extends InsetsBuilderImpl {
}
