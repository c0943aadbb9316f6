/*
 * Most lifecycle callbacks first refresh the mirror fields through syncFields, then call a hook
 * whose default body runs the matching DialogFragment method and sets g0, so a subclass may
 * override either name. For onResume, onPause and onDestroy the callback clears g0 and runs the
 * super method only if the hook set it again.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment under its R8 name. It extends DialogFragment so that m_2 (DialogFragment) can be a p_2;
 * added to a container it acts as a plain fragment. The real callbacks call the R8-named ones, and
 * the R8-named defaults run the real super behaviour, so a screen may override either name.
 * The R8 fields mirror the fragment's state and are refreshed at each callback.
 */
public class p_2 extends DialogFragment {
    /** mArguments */
    public Bundle I;
    /** mFragmentManager */
    public j0_2 U;
    /** mHost */
    public s_2 V;
    /** mParentFragment */
    public p_2 X;
    /** mRetainInstance, and mRetainInstanceChangedWhileDetached */
    public boolean d0;
    public boolean e0;
    /** mCalled: set by the default onResume/onPause/onDestroy bodies, which only mark the call */
    public boolean g0;
    /** mView */
    public View i0;
    /** mLayoutInflater, the cached result of h0 */
    public LayoutInflater o0;

    /**
     * Rebuilds every mirror from the fragment's current state; U and V get fresh wrappers on each
     * call, and stay null while the fragment has no manager or host.
     */
    void syncFields() {
        I = getArguments();
        Fragment parent = getParentFragment();
        // X holds the parent only when it is itself a p_2; any other parent type, or none, leaves
        // X null.
        X = parent instanceof p_2 ? (p_2) parent : null;
        U = mFragmentManager == null ? null : new j0_2(mFragmentManager);
        V = mHost == null ? null : new s_2(mHost);
        i0 = getView();
    }

    public final FragmentActivity O() {
        return getActivity();
    }

    public final FragmentActivity u0() {
        return requireActivity();
    }

    public final j0_2 P() {
        return new j0_2(getChildFragmentManager());
    }

    public final j0_2 R() {
        return new j0_2(getParentFragmentManager());
    }

    public final Resources T() {
        return getResources();
    }

    public final String W(int resId) {
        return getString(resId);
    }

    public final void y0(Bundle args) {
        setArguments(args);
        I = args;
    }

    public final void z0(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        syncFields();
        // A d0 flag set before attaching is applied here: retain is turned on only if it isn't on
        // already, and then the hook runs.
        if (d0 && !getRetainInstance()) {
            setRetainInstance(true);
        }
        b0(context);
    }

    public void b0(Context context) {
        super.onAttach(context);
        g0 = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        syncFields();
        c0(savedInstanceState);
    }

    public void c0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g0 = true;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return h0(savedInstanceState);
    }

    public LayoutInflater h0(Bundle savedInstanceState) {
        // Mirrors are refreshed after the super call, and o0 caches the inflater that call
        // returned, which is also what the callback returns.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        syncFields();
        o0 = inflater;
        return inflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        syncFields();
        return d0(inflater, container, savedInstanceState);
    }

    public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        syncFields();
        // i0 takes the view passed in rather than waiting for the next refresh, so q0 and
        // overrides of it can read it.
        i0 = view;
        q0(view, savedInstanceState);
    }

    public void q0(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        syncFields();
        o0();
    }

    public void o0() {
        super.onStart();
        g0 = true;
    }

    @Override
    public void onResume() {
        syncFields();
        // An override of m0 that doesn't call super.m0() leaves g0 false, so super.onResume() is
        // skipped; k0 and e0 work the same way.
        g0 = false;
        m0();
        if (g0) {
            super.onResume();
        }
    }

    public void m0() {
        g0 = true;
    }

    @Override
    public void onPause() {
        // Unlike onResume, no refresh happens here; the same g0 check decides whether
        // super.onPause() runs.
        g0 = false;
        k0();
        if (g0) {
            super.onPause();
        }
    }

    public void k0() {
        g0 = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        n0(outState);
    }

    public void n0(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        p0();
    }

    public void p0() {
        super.onStop();
        g0 = true;
    }

    @Override
    public void onDestroyView() {
        f0();
        // i0 is cleared only after f0 returns, so the hook still sees the old view.
        i0 = null;
    }

    public void f0() {
        super.onDestroyView();
        g0 = true;
    }

    @Override
    public void onDestroy() {
        g0 = false;
        e0();
        if (g0) {
            super.onDestroy();
        }
    }

    public void e0() {
        g0 = true;
    }

    @Override
    public void onDetach() {
        g0();
        // Mirrors are refreshed after super.onDetach(), so they reflect the fragment once detached
        // rather than before.
        syncFields();
    }

    public void g0() {
        super.onDetach();
        g0 = true;
    }
}
