package androidx.emoji2.text;

/** FontRequestEmojiCompatConfig under its R8 name: a = its metadata loader. */
public final class h_2 {
    public final FontRequestEmojiCompatConfig config;
    public final t a;

    public h_2(FontRequestEmojiCompatConfig config) {
        this.config = config;
        this.a = new t(config);
    }
}
