package i1;

import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

/** emoji2's flatbuffer MetadataList (final there) under its R8 name: b = listLength, c = list(index). */
public final class b_2 {
    public final MetadataList list;

    public b_2(MetadataList list) {
        this.list = list;
    }

    public int b() {
        return list.listLength();
    }

    public MetadataItem c(int index) {
        return list.list(index);
    }
}
