/*
 * Exercises account deletion from the navigation drawer: the mailed link deletes the account and
 * falls back to a guest session, while a code typed after "link failed" that the server refuses
 * leaves the account signed in. Both tests reach the delete screen through openDeleteAccount,
 * which waits for the presented fragment before returning its i0.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.DeleteAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sccm.mobl.R;

/** Deleting the account: the drawer's item, the mailed link, and a code that is not valid. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest extends SignInSupport {

    @Test
    public void deleteAccountLinkFromTheMailDeletesAndSignsOut() {
        TPMainActivity activity = launchSignedIn("member@library.example", "member");
        View screen = openDeleteAccount(activity);
        screen.findViewById(R.id.deleteButton).performClick();
        // The send-email layout turning visible marks that the delete request went out, so the
        // mail is read only after it.
        assertTrue(settle(() -> screen.findViewById(R.id.sendEmailRelativeLayout).getVisibility() == View.VISIBLE, 10000));
        String code = mailed("member@library.example", "/delete-account/(\\w+)");
        assertNotNull(code);

        openLink("delete-account/" + code);
        assertTrue(settle(() -> !"member@library.example".equals(user().email), 10000));
        // The confirm endpoint must have received the mailed code itself, not merely some
        // sign-out.
        assertTrue(lastReceived("/confirm-delete-account").contains(code));
        assertTrue(settle(() -> "anonymous".equals(user().authMethod) && activity.rootFragment instanceof DefaultFragment, 10000));
    }

    @Test
    public void typedCodeThatIsNotValidKeepsTheAccount() {
        TPMainActivity activity = launchSignedIn("reader@library.example", "reading");
        View screen = openDeleteAccount(activity);
        // The "link failed" path, where the code is typed into a dialog instead of opened as a
        // link.
        screen.findViewById(R.id.linkFailedButton).performClick();
        idle();
        assertTrue(dialogShows("Enter the code from the email to delete your account."));
        ((EditText) dialog().findViewById(R.id.editText)).setText("abc123");
        tapDialog("OK");
        assertTrue(settle(() -> dialogShows("Account not deleted"), 10000));
        assertEquals("reader@library.example", user().email);
    }

    /**
     * Opens the drawer, requires the delete item to be visible, taps it, and waits up to five
     * seconds for a DeleteAccountFragment with a non-null i0, which it returns.
     */
    private static View openDeleteAccount(TPMainActivity activity) {
        openDrawer(activity);
        View item = activity.findViewById(R.id.hamburgerDeleteAccount);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        assertTrue(settle(() -> activity.rootFragment.presentedFragment instanceof DeleteAccountFragment
                && activity.rootFragment.presentedFragment.i0 != null, 5000));
        return activity.rootFragment.presentedFragment.i0;
    }
}
