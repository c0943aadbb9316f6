package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * DialogFragment under its R8 name (its DialogFragment behaviour comes from p_2's superclass).
 * E0 and I0 mirror showsDialog and the dialog.
 */
public class m_2 extends p_2 {
    /** mShowsDialog */
    public boolean E0;
    /** mDialog */
    public Dialog I0;
    /** The bookkeeping of show(transaction, tag), which the app inlines: mDismissed, mShownByMe,
     *  mViewDestroyed and mBackStackId. DialogFragment keeps its own copies. */
    public boolean animating;
    public boolean suppressed;
    public boolean transitionPending;
    public int transactionId = -1;

    @Override
    void syncFields() {
        super.syncFields();
        E0 = getShowsDialog();
        I0 = getDialog();
    }

    /** dismissInternal(allowStateLoss, fromOnDismiss); the app calls it with fromOnDismiss false. */
    public void A0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return B0(savedInstanceState);
    }

    public Dialog B0(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
