package d7;

/**
 * Stand-in for ML Kit's bundled-model check under its R8 name (ML Kit is not served): the barcode
 * stand-in decodes in-process, like the bundled (thick) client.
 */
public final class a_2 {
    private a_2() {
    }

    public static boolean c() {
        return true;
    }
}
