package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Stand-in for the protobuf ByteString bundled in ML Kit barcode scanning, under its R8 name
 * (ML Kit is not served): l() = size, r() = isBalanced.
 */
public abstract class q0_2 {
    public abstract int l();

    public abstract boolean r();

    /** Depth of the rope tree; 0 for a leaf. */
    public int depth() {
        return 0;
    }
}
