package q4;

import android.content.Context;

import maps.api.MapsSetup;

/**
 * R8 name of MapsInitializer: a(context) initializes the maps.
 */
public final class a_2 {
    private a_2() {
    }

    public static int a(Context context) {
        return MapsSetup.init(context);
    }
}
