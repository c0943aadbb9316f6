package com.google.crypto.tink.shaded.protobuf;

/**
 * R8 name of protobuf's literal ByteString (bytes held in an array).
 */
public final class j_2 extends k_2 {
    private final byte[] bytes;

    j_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public int size() {
        return bytes.length;
    }
}
