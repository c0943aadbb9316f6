/*
 * Applies one small view change, chosen by kind, to a target, using a single integer whose meaning
 * depends on the kind: a progress amount, a sign-in step or a list row. showStep hides or shows
 * every container of the sign-in screen from the step number alone. visible skips missing views.
 * Unknown kinds do nothing.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;

/**
 * UI-thread updates chosen by kind: 1 shows download progress, 2 switches the sign-in screen to a
 * step, 3 marks a row of the store list.
 */
public final class ListUpdateRunnable implements Runnable {
    /**
     * For kind 3, -1 means clear the selection instead of a row index.
     */
    public final int value;
    public final int kind;
    public final Object target;

    public ListUpdateRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ProgressDialog) target).setProgress(value);
                break;
            case 2:
                showStep((AuthenticationFragment) target, value);
                break;
            case 3: {
                ListView listView = ((TPLocationsListFragment) target).listView;
                if (value == -1) {
                    listView.clearChoices();
                } else {
                    // The row is checked and also scrolled into view.
                    listView.setItemChecked(value, true);
                    listView.setSelection(value);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Steps: 0 login link, 1 e-mail and password, 2 create account, 3 link sent, 4 nothing but
     * progress, 5 request an invite, 6 invite requested, 7 enter a code, 8 no link received.
     */
    static void showStep(AuthenticationFragment fragment, int step) {
        // Without the entry container nothing changes, not even currentStep.
        if (fragment.entryContainer == null) {
            return;
        }
        fragment.currentStep = step;
        // Steps 0, 1, 2 and 5 share the outer container and the terms and privacy links. For
        // example, step 5 shows entry and signup, step 3 shows the e-mail container with its three
        // buttons, and step 4 hides everything.
        boolean entry = step == 0 || step == 1 || step == 2 || step == 5;
        visible(fragment.entryContainer, entry);
        visible(fragment.loginLinkContainer, step == 0);
        visible(fragment.puaContainer, step == 1);
        visible(fragment.signupContainer, step == 2 || step == 5);
        visible(fragment.emailContainer, step == 3 || step == 6);
        visible(fragment.noLinkButton, step == 3);
        visible(fragment.linkBrokenButton, step == 3);
        visible(fragment.openEmailButton, step == 3);
        visible(fragment.enterCodeContainer, step == 7);
        visible(fragment.noLinkContainer, step == 8);
        visible(fragment.termsOfUseView, entry);
        visible(fragment.privacyPolicyView, entry);
        if (step == 8) {
            // The no-link step echoes the trimmed address typed in the login-link field.
            fragment.noLinkEmailAddressView.setText(fragment.loginLinkEmailField.getText().toString().trim());
        }
        if (step == 2 || step == 5) {
            // Only the signup-form steps refresh the continue button.
            fragment.updateContinueButtonState();
        }
    }

    static void visible(View view, boolean shown) {
        // Missing views are skipped, so a layout lacking one still works.
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
