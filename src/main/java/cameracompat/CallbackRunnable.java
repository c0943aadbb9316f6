package cameracompat;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * R8-merged runnable; kind 2 (core's CallbackWithHandler) hands a retrieved typeface to a font
 * request callback on the callback's handler. No other kind is built in this tree.
 */
public final class CallbackRunnable implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object value;
    public final int kind;

    public CallbackRunnable(Object owner, Object target, Object value, int kind) {
        this.owner = owner;
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((FontsContractCompat.FontRequestCallback) target).onTypefaceRetrieved((Typeface) value);
        }
    }
}
