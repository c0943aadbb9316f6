package keyset;

import com.google.crypto.tink.shaded.protobuf.w_2;

/**
 * Builder of a Tink keyset (Keyset.Builder).
 */
public final class KeysetBuilder extends w_2 {
    public KeysetBuilder() {
        super(new KeysetProto());
    }
}
