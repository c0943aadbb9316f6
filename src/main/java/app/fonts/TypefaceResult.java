package app.fonts;

import android.graphics.Typeface;

/**
 * core's FontRequestWorker.TypefaceResult (private to androidx.core): the typeface, or a
 * FontRequestCallback failure reason in result (0 = success). Not in a package named "fonts":
 * Robolectric takes the system fonts from the first "fonts/" folder on the class path.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface, int result) {
        this.typeface = typeface;
        this.result = result;
    }
}
