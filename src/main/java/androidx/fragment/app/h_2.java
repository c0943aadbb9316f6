package androidx.fragment.app;

/** SpecialEffectsController.Operation under its R8 name. */
public final class h_2 {
    final SpecialEffectsController.Operation operation;

    h_2(SpecialEffectsController.Operation operation) {
        this.operation = operation;
    }
}
