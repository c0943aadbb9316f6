/*
 * Locale helpers: tag parsing through Locale.forLanguageTag, and an equivalence test that treats
 * two locales of the same language as matching when their likely scripts agree. The pseudo-locales
 * en-XA and ar-XB never match anything but themselves.
 */
package app.core2;

import java.util.Locale;

import android.icu.util.ULocale;

public abstract class LocaleUtils {
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale forTag (String languageTag) {
        return Locale.forLanguageTag(languageTag) ;
    }

    public static boolean isEquivalent (Locale thisLocale, Locale thatLocale) {
        if (thisLocale.equals(thatLocale)) {
            return true;
        } else if (thisLocale.getLanguage().equals(thatLocale.getLanguage())) {
            // Equal locales have already returned true, so a pseudo-locale on either side now
            // means the two are not equivalent.
            for (Locale locale : PSEUDO_LOCALES) {
                if (locale.equals(thisLocale)) {
                    return false ;
                }
            }

            for (Locale locale : PSEUDO_LOCALES) {
                if (locale.equals(thatLocale)) {
                    return false ;
                }
            }

            // ICU's likely subtags fill in a missing script. For example, "en" and "en-GB" both
            // maximise to the Latn script and so are equivalent.
            String script = ULocale.addLikelySubtags(ULocale.forLocale(thisLocale)).getScript() ;
            if (script.isEmpty()) {
                // Without a known script only thisLocale's country is checked. An empty country
                // matches any country of thatLocale, so the test is not symmetric.
                String country = thisLocale.getCountry();
                boolean equivalent = country.isEmpty() || country.equals(thatLocale.getCountry());
                return equivalent ;
            } else {
                boolean equivalent = script.equals(ULocale.addLikelySubtags(ULocale.forLocale(thatLocale)).getScript());
                return equivalent ;
            }

        } else {
            return false ;
        }
    }
}
