package g4;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/** DefaultEmojiCompatConfig under its R8 name: a = create (null when no font provider). */
public final class h_2 {
    private h_2() {
    }

    public static androidx.emoji2.text.h_2 a(Context context) {
        FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(context);
        return config == null ? null : new androidx.emoji2.text.h_2(config);
    }
}
