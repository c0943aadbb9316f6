package app.viewcompat;

import androidx.core.view.WindowInsetsCompat;

/** WindowInsetsCompat's builder implementation; the served Builder picks the one for the API level. */
public class InsetsBuilderImpl {
    public final WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder();

    public WindowInsetsCompat build() {
        return builder.build();
    }
}
