package androidx.fragment.app;

import androidx.core.os.CancellationSignal;

/**
 * DefaultSpecialEffectsController's SpecialEffectsInfo (private there) under its R8 name: an
 * operation and its cancellation signal; b() = completeSpecialEffect.
 */
public final class f_2 {
    final SpecialEffectsController.Operation operation;
    final CancellationSignal signal;

    f_2(SpecialEffectsController.Operation operation, CancellationSignal signal) {
        this.operation = operation;
        this.signal = signal;
    }

    public void b() {
        operation.completeSpecialEffect(signal);
    }
}
