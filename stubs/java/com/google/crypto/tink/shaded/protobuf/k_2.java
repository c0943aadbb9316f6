package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * R8 name of protobuf ByteString: immutable bytes; i(bytes, offset, length) copies them.
 */
public abstract class k_2 {
    public static j_2 i(byte[] bytes, int offset, int length) {
        return new j_2(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public abstract byte[] toByteArray();

    public abstract int size();
}
