/*
 * Collects an optional toolbar colour in b; a() then builds a CustomTabsIntent from it and wraps
 * it in a Tab, whose m opens a URL in a custom tab.
 */
package m;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/** CustomTabsIntent.Builder under its R8 name; b.a is the toolbar colour, a() builds. */
public final class e_2 {
    public final ColorScheme b = new ColorScheme();

    public Tab a() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // A null colour leaves the builder's default toolbar colour in place.
        if (b.a != null) {
            builder.setToolbarColor(b.a);
        }
        return new Tab(builder.build());
    }

    public static final class ColorScheme {
        public Integer a;
    }

    /** CustomTabsIntent: m = launchUrl. */
    public static final class Tab {
        public final CustomTabsIntent intent;

        Tab(CustomTabsIntent intent) {
            this.intent = intent;
        }

        public void m(Context context, Uri url) {
            intent.launchUrl(context, url);
        }
    }
}
