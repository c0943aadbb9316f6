package l5;

/**
 * Stand-in for FirebaseApp under its R8 name: b the app name; a() checks it is not deleted;
 * c() the persistence key (name and options id).
 */
public final class g_2 {
    public final String b;
    public final String applicationId;
    private boolean deleted;

    public g_2(String name, String applicationId) {
        this.b = name;
        this.applicationId = applicationId;
    }

    public void a() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public String c() {
        return android.util.Base64.encodeToString(b.getBytes(java.nio.charset.Charset.defaultCharset()), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP)
                + "+" + android.util.Base64.encodeToString(applicationId.getBytes(java.nio.charset.Charset.defaultCharset()), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }

    public void delete() {
        deleted = true;
    }
}
