package com.google.crypto.tink.shaded.protobuf;

import java.io.ByteArrayOutputStream;

/**
 * R8 name of the shaded protobuf CodedOutputStream (protobuf is not on the class path): writes
 * the wire format into a byte buffer. a is the writer that message schemas write through.
 * A0 tag, r0 raw byte, t0 length-delimited bytes, y0 int32, B0 uint32, u0 tagged fixed32,
 * w0 tagged fixed64, C0 tagged uint64.
 */
public class m_2 {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Object a;

    public void A0(int fieldNumber, int wireType) {
        B0(fieldNumber << 3 | wireType);
    }

    public void r0(byte value) {
        out.write(value);
    }

    public void t0(k_2 value) {
        byte[] bytes = value.toByteArray();
        B0(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public void y0(int value) {
        if (value >= 0) {
            B0(value);
        } else {
            writeVarint(value);
        }
    }

    public void B0(int value) {
        writeVarint(value & 0xFFFFFFFFL);
    }

    public void u0(int fieldNumber, int value) {
        A0(fieldNumber, 5);
        for (int i = 0; i < 4; i++) {
            out.write(value >>> (8 * i));
        }
    }

    public void w0(long value, int fieldNumber) {
        A0(fieldNumber, 1);
        for (int i = 0; i < 8; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    public void C0(long value, int fieldNumber) {
        A0(fieldNumber, 0);
        writeVarint(value);
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
