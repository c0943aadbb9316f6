/*
 * Reacts to a fragment-restored notification according to kind, with owner and payload cast to
 * what that kind needs. Kind 0 relinks an FMSFragment with the presenting or presented neighbour
 * whose identifiers its saved Bundle holds. Kind 1 makes the matching fragment the
 * FMSFragmentActivity's root. Kind 2 reinserts a fragment into a NavigationController's stack at
 * its saved position. Any other kind stores a matching DefaultFragment as the TPMainActivity's
 * splitController. Each case does nothing unless info.F has the expected type and, where checked,
 * its identifier matches.
 */
package app.dialog;

import android.os.Bundle;
import android.view.animation.Animation;

import app.core.AppLog;
import app.core.ResultListener;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;

import java.util.ArrayList;

public final class RestoredFragmentObserver implements ResultListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public RestoredFragmentObserver(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onResult(androidx.activity.result.c_2 info) {
        switch (this.kind) {
            case 0 -> {
                FMSFragment self = (FMSFragment) this.owner;
                Bundle state = (Bundle) this.payload;

                int DEFAULT_STYLE = FMSFragment.DEFAULT_STYLE;

                Object fragment = info.F;
                if (fragment instanceof FMSFragment) {
                    FMSFragment frag = (FMSFragment) fragment;
                    String pres = null;
                    String prsg = null;

                    // Without saved state, both identifiers stay null and no link is made.
                    if (state != null) {
                        pres = state.getString("FMSFragment.presentedFragment");
                        prsg = state.getString("FMSFragment.presentingFragment");
                    }

                    if (frag.fragmentIdentifier.equals(pres)) {
                        self.presentedFragment = frag;

                        // The reverse link is set only when empty, so an existing link on the
                        // restored fragment is kept.
                        if (frag.presentingFragment == null)
                            frag.presentingFragment = self;
                    }

                    if (frag.fragmentIdentifier.equals(prsg)) {
                        self.presentingFragment = frag;

                        if (frag.presentedFragment == null)
                            frag.presentedFragment = self;
                    }
                }
            }
            case 1 -> {
                FMSFragmentActivity self = (FMSFragmentActivity) this.owner;
                String identifier = (String) this.payload;

                int DEFAULT_LEVEL = FMSFragmentActivity.DEFAULT_LEVEL;

                Object fragment = info.F;
                if (fragment instanceof FMSFragment) {
                    FMSFragment frag = (FMSFragment) fragment;

                    // Only the fragment whose identifier onCreate read from rootFragmentIdentifier
                    // becomes the root; other restored fragments are ignored.
                    if (frag.fragmentIdentifier.equals(identifier)) {
                        self.setRootFragment(frag);
                    }
                }
            }
            case 2 -> {
                NavigationController self = (NavigationController) this.owner;
                ArrayList fragmentStackIdentifiers = (ArrayList) this.payload;

                Animation slideUpExitAnimation = NavigationController.slideUpExitAnimation;

                Object got = info.F;
                if (got instanceof FMSFragment) {
                    FMSFragment fragment = (FMSFragment) got;

                    ArrayList<FMSFragment> ns;

                    // With no saved identifier list, nothing is inserted and only the verbose log
                    // below is written.
                    if (fragmentStackIdentifiers != null) {
                        try {
                            // Check if the identifier exists in the "fragmentStackIdentifiers" list.
                            // If it has been removed (for any reason), we should make sure we don't re-add it!
                            int index = fragmentStackIdentifiers.indexOf(fragment.fragmentIdentifier);

                            // Index -1 means the identifier is no longer in the saved stack, so
                            // the fragment is not re-added. add(index, ...) needs index no greater
                            // than the current stack size; otherwise it throws and the catch below
                            // logs it.
                            if (index != -1) {
                                ns = self.fragmentStack;
                                ns.add(index, fragment);
                                fragment.navigationController = self;

                                fragment.getToolbarHelper();

                                boolean knowledgeCategory = fragment instanceof KnowledgeCategoryFragment;
                                // The chrome animation depends on whether the restored fragment is
                                // a KnowledgeCategoryFragment; the navigation bar is refreshed
                                // afterwards.
                                self.runChromeAnimation(knowledgeCategory, false);

                                self.updateNavigationBar();
                            }
                        } catch (Throwable exception) {
                            AppLog.write(1, "FMSNavigationController.fragmentRestoredObserver", exception);
                        }
                    }

                    AppLog.verbose("Got a restored notification for fragment " + fragment.fragmentIdentifier + " of kind " + fragment.getClass());
                }
            }
            default -> {
                TPMainActivity self = (TPMainActivity) this.owner;
                String identifier = (String) this.payload;

                int NO_FLAGS = TPMainActivity.NO_FLAGS;

                Object got = info.F;
                if (got instanceof DefaultFragment) {
                    DefaultFragment fragment = (DefaultFragment) got;

                    // The split controller is replaced only by the fragment that carries the
                    // identifier given at construction.
                    if (fragment.fragmentIdentifier.equals(identifier)) {
                        self.splitController = fragment;
                    }
                }
            }
        }
    }
}
