package androidx.emoji2.text;

import androidx.emoji2.text.flatbuffer.MetadataItem;

import app.downloads.DataHolder;

/**
 * EmojiMetadata under its R8 name, for the app's copy of MetadataRepo (DataHolder kind 5, list in
 * primary): c = getId, b = getCodepointsLength; reads its item from that list.
 */
public final class p_2 extends EmojiMetadata {
    private final MetadataItem item;

    public p_2(DataHolder repo, int index) {
        super(null, index);
        this.item = ((i1.b_2) repo.primary).c(index);
    }

    @Override
    public int getId() {
        return item.id();
    }

    @Override
    public int getCodepointAt(int index) {
        return item.codepoints(index);
    }

    @Override
    public int getCodepointsLength() {
        return item.codepointsLength();
    }

    public int c() {
        return getId();
    }

    public int b() {
        return getCodepointsLength();
    }
}
