/*
 * Keeps key entries in a plain mutable list.
 */
package keyset;

import java.util.ArrayList;
import java.util.List;

/**
 * Tink's Keyset message: its keys.
 */
public final class KeysetProto {
    public final List<KeyEntry> keys = new ArrayList<>();
    public int primaryKeyId;

    public List<KeyEntry> getKeyList() {
        return keys;
    }

    public int getKeyCount() {
        return keys.size();
    }

    public static void addKey(KeysetProto keyset, KeyEntry key) {
        keyset.keys.add(key);
    }
}
