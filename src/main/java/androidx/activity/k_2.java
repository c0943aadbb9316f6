package androidx.activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

/**
 * App code under an AndroidX name: R8 merged small callbacks, picked by kind. Kind 2 hands the
 * surface result of a preview to the completer of the surface-release future.
 */
public final class k_2 implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            default:
                ((CallbackToFutureAdapter.Completer) target).set(value);
                return;
        }
    }
}
