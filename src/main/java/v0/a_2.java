package v0;

import androidx.core.os.CancellationSignal;

/** CancellationSignal.OnCancelListener under its R8 name: f = onCancel. */
public interface a_2 extends CancellationSignal.OnCancelListener {
    void f();

    @Override
    default void onCancel() {
        f();
    }
}
