package androidx.emoji2.text;

/** MetadataRepo.Node under its R8 name: a = put. */
public final class w_2 extends MetadataRepo.Node {
    public w_2(int defaultChildrenSize) {
        super(defaultChildrenSize);
    }

    public void a(EmojiMetadata data, int start, int end) {
        put(data, start, end);
    }
}
