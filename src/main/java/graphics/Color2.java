package graphics;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * A colour from the library's appearance JSON. Kind 0 reads "red", "green", "blue" and "alpha"
 * components from 0 to 1 (alpha defaults to 1) into an ARGB value.
 */
public final class Color2 {
    public final int kind;
    public final int rgb;

    public Color2(JSONObject json, int kind) {
        this.kind = kind;
        this.rgb = Color.argb(component(json, "alpha", 1.0), component(json, "red", 0.0),
                component(json, "green", 0.0), component(json, "blue", 0.0));
    }

    static int component(JSONObject json, String key, double fallback) {
        double value = json.optDouble(key, fallback);
        return (int) Math.round(Math.max(0.0, Math.min(1.0, value)) * 255.0);
    }

    @Override
    public String toString() {
        return String.format("#%08X", rgb);
    }
}
