package androidx.fragment.app;

/**
 * FragmentManager under its R8 name: wraps the real manager. H is its retained-fragment store.
 */
public final class j0_2 {
    public final FragmentManager manager;
    public final NonConfig H;

    public j0_2(FragmentManager manager) {
        this.manager = manager;
        this.H = new NonConfig();
    }

    /** findFragmentById */
    public Fragment y(int id) {
        return manager.findFragmentById(id);
    }

    /** FragmentManagerViewModel: b = addRetainedFragment */
    public final class NonConfig {
        public void b(Fragment fragment) {
            manager.addRetainedFragment(fragment);
        }
    }
}
