package common;

import androidx.core.provider.FontsContractCompat;

/**
 * R8-merged runnable; kind 7 (core's CallbackWithHandler) reports a failed font request with its
 * reason on the callback's handler. No other kind is built in this tree.
 */
public final class ArgsRunnable implements Runnable {
    public final Object owner;
    public final Object target;
    public final int value;
    public final int kind;

    public ArgsRunnable(Object owner, Object target, int value, int kind) {
        this.owner = owner;
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(value);
        }
    }
}
