/*
 * Base fragment that adds a modal present/dismiss chain, appear/disappear callbacks and
 * identifier-based state restoration to the androidx fragment class. Each instance links to the
 * fragment it presents and to the one presenting it. presentFragment and dismissModal walk these
 * links and queue TransitionTask or DeferredAction jobs with runWhenAttached, which holds them in
 * pendingActions until q0 creates the view. The notify wrappers forward to the overridable on*
 * hooks only once viewCreated is set. On save, n0 writes this fragment's identifier and its
 * neighbours' identifiers; on create, c0 registers a RestoredFragmentObserver that relinks
 * neighbours as their restored notifications arrive.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import app.background.FragmentPresenter;
import app.core.AppLog;
import app.core.PendingRequest;

import com.zalnolin.fmslib.ui.FMSNavigationBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import util.DimensionUtils;

import org.sccm.mobl.R;

public class FMSFragment extends androidx.fragment.app.m_2 implements View.OnLayoutChangeListener {
    public static final int DEFAULT_STYLE = 0;
    public boolean active;
    public ArrayList items;
    public FMSFragmentActivity hostActivity;

    /**
     * The unique identifier of this instance of FMSFragment.
     */
    public String fragmentIdentifier;
    public PendingRequest restoreObserver;

    /**
     * The fragment which appears above us (or not at all).
     */
    public FMSFragment presentedFragment;

    /**
     * The fragment which appears below us (or not at all).
     */
    public FMSFragment presentingFragment;

    /**
     * The current "width" of the fragment
     */
    public int width = 0;

    /**
     * The backing helper which provides toolbar interaction
     */
    public FragmentPresenter toolbarHelper = null;

    /**
     * Whether the view for this fragment has been created (and the view* delegates can be called).
     */
    public boolean viewCreated = false;

    /**
     * Whether the fragment is currently attached to an Activity or Context instance.
     */
    public boolean attached = false;

    /**
     * Ordered list of jobs to run once the view has been created; null afterwards.
     */
    public ArrayList pendingActions = new ArrayList();

    public NavigationController navigationController;
    public Runnable showAction;

    /**
     * Job to run after this fragment has been dismissed.
     */
    public Runnable hideAction;

    /**
     * Copied from FMSActivity.sizeClass when the fragment is constructed and never changed
     * afterwards. Value 1 makes present and dismiss also notify the presenter, and
     * ViewTransitionTask checks for 2.
     */
    public final int state;

    public FMSFragment() {
        super();

        this.d0 = true;

        androidx.fragment.app.j0_2 U = this.U;
        if (U != null) {
            U.H.b(this);
        } else {
            this.e0 = true;
        }

        int n = FMSActivity.sizeClass;

        this.state = n;
    }

    /**
     * The three notify wrappers skip the hook with a logged error when the view is not created
     * yet; the call is dropped, not deferred.
     */
    public final void notifyAppeared(boolean animated) {
        if (this.viewCreated) {
            this.onAppear(animated);
        } else {
            String clzn = "Not calling viewDidAppear because the view hasn't been created yet.";
            AppLog.error(clzn);
        }
    }

    public final void notifyDisappeared(boolean animated) {
        if (this.viewCreated) {
            this.onDisappear(animated);
        } else {
            String clzn = "Not calling viewDidDisappear because the view hasn't been created yet.";
            AppLog.error(clzn);
        }
    }

    public final void notifyWillDisappear(boolean animated) {
        if (this.viewCreated) {
            this.onPrepareDisappear(animated);
        } else {
            String clzn = "Not calling viewWillDisappear because the view hasn't been created yet.";
            AppLog.error(clzn);
        }
    }

    public void onAppear(boolean animated) {}

    public void onPrepareAppear(boolean animated) {}

    public void onPrepareDisappear(boolean animated) {}

    public void onDisappear(boolean animated) {}

    /**
     * When this fragment presents nothing, the call moves to its presenter, whose
     * presentedFragment is this, so this fragment is the one dismissed. With neither link set
     * nothing happens and after never runs. Otherwise the DeferredAction waits in runWhenAttached
     * until the view exists.
     */
    public void dismissModal(final boolean animated, final Runnable after) {
        FMSFragment self = this.presentedFragment;
        if (self == null) {
            self = this.presentingFragment;
            if (self != null) {
                self.dismissModal(animated, after);
            }

            return;
        }

        Runnable deferredAction = new DeferredAction(this, animated, after, 0);

        this.runWhenAttached(deferredAction);
    }

    public final FMSFragmentActivity getHostActivity() {
        // Cached the first time O() returns an FMSFragmentActivity; until then each call tries
        // again and may return null.
        if (this.hostActivity == null) {
            androidx.fragment.app.FragmentActivity obj = this.O();

            if (obj instanceof FMSFragmentActivity) {
                this.hostActivity = (FMSFragmentActivity) obj;
            }
        }

        FMSFragmentActivity self = this.hostActivity;
        return self;
    }

    /**
     * Resolves in this order: this fragment if it is a NavigationController, then the
     * navigationController field, then the same lookup on X while X is an FMSFragment. Returns
     * null when the chain ends.
     */
    public final NavigationController getNavigationController() {
        if (this instanceof NavigationController) {
            return (NavigationController) this;
        }

        NavigationController nav = this.navigationController;
        if (nav != null) {
            return nav;
        }

        androidx.fragment.app.p_2 x = this.X;
        if (x instanceof FMSFragment) {
            return ((FMSFragment) x).getNavigationController();
        }

        return null;
    }

    public final FragmentPresenter getToolbarHelper() {
        NavigationController nav;
        nav = getNavigationController();

        FragmentPresenter toolbarHelper = this.toolbarHelper;

        // Created once, with the controller found on that first call; later changes to the
        // controller do not reach an existing helper.
        if (toolbarHelper == null) {
            this.toolbarHelper = new FragmentPresenter(nav);
        }

        FragmentPresenter helper = this.toolbarHelper;

        return helper;
    }

    public final SplitFragment getTabFragment() {
        if (this instanceof SplitFragment) {
            return (SplitFragment) this;
        }

        androidx.fragment.app.p_2 x = this.X;
        if (x instanceof FMSFragment) {
            return ((FMSFragment) x).getTabFragment();
        }

        return null;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * Back goes to the topmost presented fragment. That fragment, having a presenter, dismisses
     * itself animated and returns true. A fragment with neither link returns false, which lets the
     * activity handle back.
     */
    public boolean handleBackPress(boolean animated) {
        FMSFragment fragment = this.presentedFragment;
        if (fragment != null) {
            return fragment.handleBackPress(animated);
        } else if (this.presentingFragment != null) {
            this.dismissModal(animated, null);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isStackEmpty() {
        FMSFragmentActivity host = this.getHostActivity();
        return host == null || host.getSizeClass() == 0;
    }

    @Override
    public final void b0(Context context) {
        super.b0(context);
        this.attached = true;
    }

    @Override
    public void c0(Bundle state) {
        super.c0(state);

        androidx.activity.result.c_2 notificationCenter = androidx.activity.result.c_2.z();

        // The observer is registered before this fragment posts its own notifications below, and
        // e0 removes it through the restoreObserver handle.
        RestoredFragmentObserver observer = new RestoredFragmentObserver(this, 0, state);
        this.restoreObserver = androidx.activity.result.c_2.z().i("FMSFragment.fragmentRestored", observer);

        if (state != null)
            this.fragmentIdentifier = state.getString("FMSFragment.fragmentIdentifier");

        // A missing saved identifier marks a new instance, which gets a random UUID. A restored
        // instance announces itself under its old identifier so that neighbours and hosts waiting
        // for it can relink.
        if (this.fragmentIdentifier == null) {
            UUID uuid = UUID.randomUUID();
            this.fragmentIdentifier = uuid.toString();
        } else {
            notificationCenter.P(new androidx.activity.result.c_2(this, "FMSFragment.fragmentRestored"));
        }

        notificationCenter.P(new androidx.activity.result.c_2(this, "FMSFragment.fragmentCreated"));

        this.getHostActivity();

    }

    @Override
    public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when E0 is set: I0's window gets a ColorDrawable(0) background and feature 1, and
        // touches outside no longer cancel the dialog. This method itself returns no view.
        if (this.E0) {
            Dialog dialog = this.I0;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().requestFeature(1);
            dialog.setCanceledOnTouchOutside(false);
        }

        return null;
    }

    @Override
    public void e0() {
        this.g0 = true;
        androidx.activity.result.c_2.z().R(this.restoreObserver);
    }

    @Override
    public void f0() {
        super.f0();
        FMSFragment present = this.presentingFragment;
        // Only when the presenter still points back at this fragment. dismissModal then routes to
        // the presenter, which removes this fragment unanimated, unless this fragment presents
        // something, in which case that fragment is dismissed instead.
        if (present != null && present.presentedFragment == this) {
            this.dismissModal(false, null);
        }

    }

    @Override
    public final void g0() {
        super.g0();
        this.attached = false;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only when E0 is set does this path fire did-disappear and run hideAction once. k0 covers
        // the opposite case, so a dismissal runs hideAction through at most one of the two.
        if (this.E0) {
            this.notifyDisappeared(false);
            Runnable action = this.hideAction;
            if (action != null) {
                action.run();
                this.hideAction = null;
            }
        }
    }

    @Override
    public void onLayoutChange(
        View view,
        int left,
        int top,
        int right,
        int bottom,
        int oldLeft,
        int oldTop,
        int oldRight,
        int oldBottom
    ) {
        // Keeps the latest laid-out width; for example, left 40 and right 760 give a width of 720.
        this.width = right - left;
    }

    @Override
    public void m0() {
        this.g0 = true;
        // showAction is run once and then cleared, so a later m0 does not repeat it.
        Runnable showAction = this.showAction;
        if (showAction != null) {
            showAction.run();
            this.showAction = null;
        }
    }

    @Override
    public void k0() {
        this.g0 = true;
        if (!this.E0) {
            Runnable hideAction = this.hideAction;
            if (hideAction != null) {
                hideAction.run();
                this.hideAction = null;
            }
        }
    }

    @Override
    public void n0(Bundle bundle) {
        super.n0(bundle);
        // The identifiers written here are the keys that c0 and RestoredFragmentObserver read back
        // to relink this fragment with its neighbours after recreation.
        bundle.putString("FMSFragment.fragmentIdentifier", this.fragmentIdentifier);
        FMSFragment fragment = this.presentingFragment;
        String identifier;

        if (fragment != null) {
            identifier = fragment.fragmentIdentifier;
            bundle.putString("FMSFragment.presentingFragment", identifier);
        }

        fragment = this.presentedFragment;

        if (fragment != null) {
            identifier = fragment.fragmentIdentifier;
            bundle.putString("FMSFragment.presentedFragment", identifier);
        }

    }

    @Override
    public void q0(View view, Bundle savedInstanceState) {
        view.addOnLayoutChangeListener(this);

        // Queued present and dismiss jobs run here, before viewCreated is set at the end of the
        // method.
        this.runPendingActions();

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = -1;
        params.height = -1;
        view.setLayoutParams(params);

        if (this.E0) {
            int drawable = R.drawable.fms_ios_styled_dialog_bg;
            view.setBackgroundResource(drawable);

            Context context = view.getContext();
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dp = 320.0F;
            // The dialog window gets the larger of 320 dp and half the screen. For example, if
            // dpToPx gives 640 on a 1080-pixel-wide screen, max(640, 540) is 640; the height
            // follows the same rule with 480 dp.
            int maxWidth = Math.max(DimensionUtils.dpToPx(context, dp), metrics.widthPixels / 2);

            dp = 480.0F;
            int maxHeight = Math.max(DimensionUtils.dpToPx(context, dp), metrics.heightPixels / 2);
            Window window = this.I0.getWindow();
            window.setLayout(maxWidth, maxHeight);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.6F;
            window.setAttributes(layoutParams);

            drawable = android.R.color.transparent;
            window.setBackgroundDrawableResource(drawable);

            // Clips the view to a rounded outline computed from the view's current size.
            Object object = new RoundedOutlineProvider(this);
            view.setOutlineProvider((ViewOutlineProvider) object);
            view.setClipToOutline(true);

        }

        this.viewCreated = true;
    }

    public final void presentFragment(FMSFragment fragment) {
        // Presentation is handed up through X to the outermost FMSFragment ancestor, so that
        // fragment is the one that schedules the TransitionTask.
        androidx.fragment.app.p_2 x = this.X;

        if (x instanceof FMSFragment) {
            ((FMSFragment) x).presentFragment(fragment);
        } else {
            // For a fragment with state 1, the presenter is told it will disappear, matching the
            // will-appear that DeferredAction sends on dismissal.
            if (fragment.state == 1) {
                this.notifyWillDisappear(true);
            }

            fragment.onPrepareAppear(true);
            TransitionTask schedule = new TransitionTask(this, fragment);
            this.runWhenAttached(schedule);
        }
    }

    /**
     * Runs queued jobs in the order they were added, then sets pendingActions to null so that
     * runWhenAttached runs later jobs at once on the calling thread. Both methods lock this
     * instance, so a job cannot be added between the run and the reset.
     */
    public final synchronized void runPendingActions() {
        if (this.pendingActions != null) {
            Iterator iterator = this.pendingActions.iterator();

            while (iterator.hasNext()) {
                Runnable action = (Runnable) iterator.next();
                action.run();
            }

            this.pendingActions = null;
        }
    }

    public final synchronized void runWhenAttached(Runnable action) {
        if (this.pendingActions == null) {
            action.run();
        } else {
            this.pendingActions.add(action);
        }
    }

    public final void runOnUiThread(Runnable action) {
        Exception e;
        // The action is posted only when attached and O() returns an Activity; otherwise it is
        // dropped, and a fresh Exception is logged to record the caller's stack.
        if (this.attached) {
            Activity a = this.O();
            if (a != null) {
                a.runOnUiThread(action);
                return;
            }

            e = new Exception();
            String message =
                    "Attempt was made to run on UI thread, but we're not attached to an Activity!";
            AppLog.write(1, message, e);
        } else {
            e = new Exception();
            String message =
                    "Attempt was made to run on UI thread, but we're not attached to a Context!";
            AppLog.write(1, message, e);
        }

    }

    public void setTitle2(String title) {
        NavigationController self = this.getNavigationController();
        // With a navigation bar, the title goes to both the toolbar helper and the bar. Otherwise
        // only direct FMSNavigationBar children of i0 are updated, and nested bars are not
        // searched.
        if (self != null && self.getNavigationBar() != null) {
            this.getToolbarHelper();
            FragmentPresenter helper = this.toolbarHelper;
            if (helper != null) {
                helper.setTitle(title);
            }

            FMSNavigationBar bar = self.getNavigationBar();
            bar.setTitle(title);
        } else {
            View root = this.i0;
            if (root instanceof ViewGroup) {
                root = this.i0;
                ViewGroup layout = (ViewGroup) root;
                int count = layout.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View child = layout.getChildAt(i);
                    if (child instanceof FMSNavigationBar) {
                        FMSNavigationBar childBar = (FMSNavigationBar) child;
                        childBar.setTitle(title);
                    }
                }
            }
        }
    }
}
