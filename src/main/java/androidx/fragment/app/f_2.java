package androidx.fragment.app;

/** DefaultSpecialEffectsController.AnimationInfo under its R8 name: b() = completeSpecialEffect. */
public final class f_2 {
    final DefaultSpecialEffectsController.AnimationInfo info;

    f_2(DefaultSpecialEffectsController.AnimationInfo info) {
        this.info = info;
    }

    public void b() {
        info.completeSpecialEffect();
    }
}
