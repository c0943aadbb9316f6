package androidx.lifecycle;

import android.app.Application;

/** ViewModelProvider.AndroidViewModelFactory under its R8 name; H is the shared instance. */
public class s0_2 extends ViewModelProvider.AndroidViewModelFactory {
    public static s0_2 H;

    public s0_2(Application application) {
        super(application);
    }
}
