package com.google.crypto.tink.shaded.protobuf;

/**
 * R8 name of a protobuf message builder: E the message being built, c() copy-on-write (the
 * message is not shared here), a() the message.
 */
public class w_2 {
    public final Object E;

    public w_2(Object message) {
        this.E = message;
    }

    public void c() {
    }

    public Object a() {
        return E;
    }
}
