package com.google.crypto.tink.shaded.protobuf;

/**
 * R8 name of protobuf's AbstractMessageLite: b(schema) is the message's serialized size, measured
 * by writing it through the schema into a scratch stream (its writer wraps the stream).
 */
public abstract class b_2 {
    public int b(e1_2 schema) {
        m_2 counter = new m_2();
        counter.a = new imaging.ProxyWrapper(counter);
        schema.d(this, counter.a);
        return counter.toByteArray().length;
    }
}
