package androidx.emoji2.text;

import java.util.concurrent.Executor;

/**
 * FontRequestEmojiCompatConfig's metadata loader under its R8 name: d = lock, f = loading executor,
 * a = load (hands f to the config's loader first).
 */
public final class t {
    private final FontRequestEmojiCompatConfig config;
    public final Object d = new Object();
    public Executor f;

    t(FontRequestEmojiCompatConfig config) {
        this.config = config;
    }

    public void a(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (d) {
            config.setLoadingExecutor(f);
        }
        config.getMetadataRepoLoader().load(callback);
    }
}
