/*
 * Runnable that toggles the owning fragment's progress dialog: mode 0 shows it when one exists,
 * and any other mode hides it.
 */
package app.locations;

public final class DialogVisibilityTask implements Runnable {
    public final int mode;
    public final StoreLocationsFragment owner;

    public DialogVisibilityTask(StoreLocationsFragment storeLocationsFragment, int mode) {
        this.mode = mode;
        this.owner = storeLocationsFragment;
    }

    @Override
    public final void run() {
        // The mode is fixed at construction, so each instance always performs the same one of the
        // two actions.
        int i = this.mode;
        StoreLocationsFragment storeLocationsFragment = this.owner;
        switch (i) {
            case 0:
                if (storeLocationsFragment.progressDialog != null) {
                    storeLocationsFragment.progressDialog.show();
                    return;
                }
                return;
            default:
                storeLocationsFragment.progressDialog.hide();
                return;
        }
    }
}
