package com.google.android.gms.internal.measurement;

/**
 * Stand-in for an R8-merged Play services holder class: a kind and two values (E, F). Only the
 * members the code reaches are here.
 */
public class m3_2 implements app.billing.WildApricotCallback {
    public final int kind;
    public Object E;
    public Object F;

    public m3_2(int kind) {
        this.kind = kind;
    }

    /** Kind 14 (app code R8 merged here): membership-service sign-in of E (AuthenticationFragment) in F (activity). */
    public m3_2(Object e, Object f, int kind) {
        this.kind = kind;
        this.E = e;
        this.F = f;
    }

    /** Kind 14: signs in to the web service with the membership-service token. */
    @Override
    public void onResponse(com.zalnolin.touchpoint.net.TPWildApricotResponse response) {
        com.zalnolin.touchpoint.fragments.AuthenticationFragment fragment = (com.zalnolin.touchpoint.fragments.AuthenticationFragment) E;
        fragment.wildApricotResponse = response;
        // Kept where refreshWildApricotToken and the embedded documents read them
        util.Preferences.putString("fms_preferences", "wildApricotAccessToken", response.accessToken);
        util.Preferences.putString("fms_preferences", "wildApricotRefreshToken", response.refreshToken);
        com.zalnolin.touchpoint.net.RequestFactory.authenticate(new com.zalnolin.touchpoint.net.TPAuthenticationRequest(response), fragment);
    }

    /** Kind 14: the token request failed; progress goes and the failure is reported. */
    @Override
    public void onFailed() {
        final com.zalnolin.touchpoint.fragments.AuthenticationFragment fragment = (com.zalnolin.touchpoint.fragments.AuthenticationFragment) E;
        final android.app.Activity activity = (android.app.Activity) F;
        activity.runOnUiThread(() -> {
            fragment.hideProgress();
            app.background.DialogHelper.showAlert(activity, activity.getString(org.sccm.mobl.R.string.tp_authentication_error_alert_title), null);
        });
    }

    /**
     * Camera kind (CameraX CameraDeviceCompat, merged here): opens a capture session on the camera
     * device E, reporting to the session state callback F.
     */
    public void i(request.Request request) throws android.hardware.camera2.CameraAccessException {
        ((android.hardware.camera2.CameraDevice) E).createCaptureSession(request.outputs,
                (android.hardware.camera2.CameraCaptureSession.StateCallback) F, null);
    }

    /**
     * Kind 26 (measurement rule interpreter): runs a command value (o_2) by calling the function
     * its name resolves to in the scope; any other value is its own result.
     */
    public n_2 v(app.downloads.DataHolder scope, n_2 value) {
        if (value instanceof o_2) {
            o_2 command = (o_2) value;
            n_2 function = scope.resolveName(command.a);
            if (!(function instanceof m_2)) {
                throw new IllegalArgumentException(command.a + " is not a function");
            }
            return ((m_2) function).a(scope, java.util.Arrays.asList(command.b));
        }
        return value;
    }
}
