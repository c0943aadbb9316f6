package androidx.emoji2.text;

import android.content.Context;

/** EmojiCompatInitializer.BackgroundDefaultLoader under its R8 name: a = its context. */
public final class n_2 {
    public final Context a;

    public n_2(Context context) {
        this.a = context;
    }
}
