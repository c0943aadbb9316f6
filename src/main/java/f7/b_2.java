package f7;

import androidx.emoji2.text.EmojiCompat;

/** EmojiCompat.MetadataRepoLoaderCallback under its R8 name: a = onFailed. */
public abstract class b_2 extends EmojiCompat.MetadataRepoLoaderCallback {
    public final void a(Throwable throwable) {
        onFailed(throwable);
    }
}
