package com.google.crypto.tink.shaded.protobuf;

/**
 * R8 name of a protobuf message schema: d(message, writer) writes the message's fields.
 */
public interface e1_2 {
    void d(Object message, Object writer);
}
