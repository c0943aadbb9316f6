package com.google.crypto.tink.shaded.protobuf;

/**
 * Stands in for the R8-merged unchecked exception of the shaded libraries: a wrapped checked
 * cause (remote call, class lookup), a message, or an unexpected-case code.
 */
public class h1_2 extends RuntimeException {
    public h1_2(String message) {
        super(message);
    }

    public h1_2(Throwable cause) {
        super(cause);
    }

    public h1_2(int unexpectedCase) {
        super("Unexpected case " + unexpectedCase);
    }
}
