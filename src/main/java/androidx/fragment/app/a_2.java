package androidx.fragment.app;

/**
 * BackStackRecord under its R8 name: a transaction on j0_2's manager. b-e are the enter, exit,
 * pop-enter and pop-exit animations taken by each following op, f the transition, g
 * addToBackStack, h allowAddToBackStack and i the back-stack name.
 */
public final class a_2 {
    public final FragmentTransaction transaction;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public boolean g;
    public boolean h = true;
    public String i;

    public a_2(j0_2 manager) {
        this.transaction = manager.manager.beginTransaction();
    }

    private FragmentTransaction op() {
        return transaction.setCustomAnimations(b, c, d, e);
    }

    /** doAddOp(containerViewId, fragment, tag, opcmd) */
    public void e(int containerViewId, Fragment fragment, String tag, int opcmd) {
        op().doAddOp(containerViewId, fragment, tag, opcmd);
    }

    /** hide */
    public void i(Fragment fragment) {
        op().hide(fragment);
    }

    /** remove */
    public void j(Fragment fragment) {
        op().remove(fragment);
    }

    /** replace */
    public void k(int containerViewId, Fragment fragment) {
        op().replace(containerViewId, fragment);
    }

    /** runOnCommit */
    public void l(Runnable runnable) {
        transaction.runOnCommit(runnable);
    }

    /** show */
    public void m(Fragment fragment) {
        op().show(fragment);
    }

    /** commitInternal(allowStateLoss) */
    public int d(boolean allowStateLoss) {
        transaction.setTransition(f);
        if (g) {
            transaction.addToBackStack(i);
        }
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
