/*
 * Routes each tap from the authentication fragment's buttons to one branch, chosen by the action
 * index fixed when the listener is built. Most branches only switch the fragment's visible step or
 * present another fragment. The others read the fragment's input fields, build a JSON payload,
 * post it to a path under the shared base URI and run the request on a new thread with a callback
 * bound to the fragment. The listener keeps no state beyond the index and the fragment, so it
 * depends on the fragment's fields (current step, account field arrays, reauthentication data)
 * being filled in before a tap.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.shared.util.NotificationParams;
import app.session.AppState;
import app.core.FMSApplication;
import app.dispatch.ActionContext;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.background.BackgroundTask;
import app.dialog.BarItem;
import app.dialog.DispatchAction;
import app.dialog.StyledAlertDialog;
import app.dialog.WebBrowserFragment;
import util.DimensionUtils;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.net.AuthenticationTask;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPLoginLinkRequest;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.sccm.mobl.R;

/**
 * A common logic uses UI actions in registration fragment
 */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 13 have their own cases, and any other value,
     * including negatives, opens the forgot-password dialog.
     */
    public final int actionId;
    /**
     * Source of every input value read on a tap and the target of all step changes and presented
     * fragments.
     */
    public final AuthenticationFragment fragment;

    /**
     * Create click listener
     * @param actionId action index
     * @param fragment target fragment
     */
    public LoginClickListener(AuthenticationFragment fragment, int actionId) {
        // Both fields are final, so one listener instance always performs the same action for the
        // view it is attached to.
        this.actionId = actionId;
        this.fragment = fragment;
    }

    /**
     * Called on the UI thread; network branches hand their work to a new Thread so the click
     * returns at once.
     */
    @Override
    public final void onClick(View v) {
        // Actions 0, 2, 3, 6 and 7 all lead back to step 0, while 11, 12 and 13 jump to steps 8, 7
        // and 1.
        switch (actionId) {
            case 0:
                fragment.showStep(0);
                break;
            case 1: {
                DimensionUtils.hideKeyboard(v);
                // The login-link email takes priority; the other email field is read only when
                // this one is empty after trimming.
                String email = fragment.loginLinkEmailField.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    email = fragment.puaEmailField.getText().toString().trim();
                }
                if (Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                    HashMap<String, String> accountDetails = new HashMap<>();
                    // Only the first accountFieldCount entries are read, and each entry's index
                    // also locates its text input in the container.
                    for (int index = 0; index < fragment.accountFieldCount; index++) {
                        TPAccountField field = fragment.accountFields[index];
                        String identifier = field.identifier;
                        String value;
                        // A "list" field contributes the value of its chosen option, and every
                        // other type is read as free text.
                        if (field.type.equals("list")) {
                            int selectedOption = field.selectedOption;
                            // nothing chosen in this list
                            if (selectedOption == -1) {
                                continue;
                            }
                            value = field.options[selectedOption].value;
                        } else {
                            // text inputs sit at every second child of the container
                            value = ((FMSEditText) fragment.accountFieldsContainer.getChildAt(index * 2)).getText()
                                    .toString();
                            // Blank text inputs are left out of the map, so the server sees only
                            // filled-in fields.
                            if (TextUtils.isEmpty(value)) {
                                continue;
                            }
                        }
                        // A repeated identifier would overwrite the earlier value, since the map
                        // keeps one value per key.
                        accountDetails.put(identifier, value);
                    }
                    TPAuthenticationRequest request;
                    // When reauthenticating, the request is built from the stored token and the
                    // typed email is not put into it.
                    if (fragment.isReauthentication) {
                        request = new TPAuthenticationRequest(fragment.reauthenticationToken);
                        request.accountDetails = accountDetails;
                    } else {
                        request = new TPAuthenticationRequest(email, accountDetails);
                    }
                    // Only steps 2 and 5 send anything; on any other step a valid email still
                    // leads to no request.
                    int step = fragment.currentStep;
                    // Step 2 posts to "create-account" and runs an AuthenticationTask with a
                    // NotificationParams callback on the fragment.
                    if (step == 2) {
                        NotificationParams callback = new NotificationParams(fragment);
                        web.RequestBuilder builder = RequestFactory.buildJsonRequest(
                                Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "create-account"));
                        TPEnvironment environment = new TPEnvironment(null);
                        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                        payload.request = request;
                        String json = new json.JsonSerializer().e(payload);
                        builder.k(util.RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), json));
                        http.HttpRequest httpRequest = builder.c();
                        new Thread(new AuthenticationTask(httpRequest, callback, request, 1)).start();
                    } else if (step == 5) {
                        ActionContext callback = new ActionContext(15, fragment);
                        web.RequestBuilder builder = RequestFactory.buildJsonRequest(
                                Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "request-invite"));
                        TPEnvironment environment = new TPEnvironment(null);
                        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                        payload.request = request;
                        String json = new json.JsonSerializer().e(payload);
                        builder.k(util.RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), json));
                        http.HttpRequest httpRequest = builder.c();
                        new Thread(new BackgroundTask(httpRequest, callback, request, 24)).start();
                    }
                }
                break;
            }
            // Cases 0, 2, 3, 6 and 7 share one effect but stay separate so each button keeps its
            // own index.
            case 2:
                fragment.showStep(0);
                break;
            case 3:
                fragment.showStep(0);
                break;
            case 4:
                DimensionUtils.hideKeyboard(v);
                // Unlike actions 1 and 5, neither the email nor the code is trimmed or checked
                // before the request is built.
                RequestFactory.authenticate(TPAuthenticationRequest.authenticationRequestWithVerificationCode(
                        fragment.loginLinkEmailField.getText().toString(),
                        fragment.enterCodeField.getText().toString()), fragment);
                break;
            case 5: {
                String email = fragment.loginLinkEmailField.getText().toString().trim();
                // Same pattern check as action 1, but without the fallback to the other email
                // field.
                if (Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                    // The progress indicator is shown before the thread starts, and the
                    // LoginLinkCallback receives the email so it can use it once the reply comes
                    // back.
                    fragment.showProgress();
                    LoginLinkCallback callback = new LoginLinkCallback(fragment, email);
                    web.RequestBuilder builder = RequestFactory.buildJsonRequest(
                            Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "request-login-link"));
                    TPEnvironment environment = new TPEnvironment(null);
                    FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                    TPLoginLinkRequest loginLinkRequest = new TPLoginLinkRequest();
                    loginLinkRequest.email = email;
                    payload.request = loginLinkRequest;
                    String json = new json.JsonSerializer().e(payload);
                    builder.k(util.RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), json));
                    http.HttpRequest httpRequest = builder.c();
                    new Thread(new LoginLinkRunnable(httpRequest, 25, callback)).start();
                }
                break;
            }
            case 6:
                fragment.showStep(0);
                break;
            case 7:
                fragment.showStep(0);
                break;
            case 8: {
                // Actions 8 and 9 differ only in the URL and title resources passed to the browser
                // fragment under the "url" and "title" keys.
                String url = FMSApplication.getInstance().getString(R.string.tp_terms_of_service_url);
                WebBrowserFragment browserFragment = new WebBrowserFragment();
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putString("title", fragment.getString(R.string.tp_tos_title));
                browserFragment.y0(arguments);
                fragment.presentFragment(browserFragment);
                break;
            }
            case 9: {
                String url = FMSApplication.getInstance().getString(R.string.tp_privacy_policy_url);
                WebBrowserFragment browserFragment = new WebBrowserFragment();
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putString("title", fragment.getString(R.string.tp_privacy_policy_title));
                browserFragment.y0(arguments);
                fragment.presentFragment(browserFragment);
                break;
            }
            case 10: {
                // The authentication fragment is set as the listener so it can receive the outcome
                // of the SAML flow.
                SamlAuthenticationFragment helpFragment = new SamlAuthenticationFragment();
                helpFragment.authListener = fragment;
                fragment.presentFragment(helpFragment);
                break;
            }
            case 11:
                fragment.showStep(8);
                break;
            case 12:
                fragment.showStep(7);
                break;
            case 13:
                fragment.showStep(1);
                break;
            // Reached by any action index outside 0 to 13.
            default: {
                // forgot password dialog
                FragmentActivity activity = fragment.O();
                // Without an attached activity the dialog cannot be inflated, so the tap is
                // ignored.
                if (activity != null) {
                    final LayoutInflater inflater = LayoutInflater.from(activity);
                    final View forgottenPasswordView = inflater.inflate(
                            R.layout.authorization_forgot_password_layout, null, false);


                    // A null Editable is treated like empty text, so the dialog's field is
                    // prefilled only when there is text to copy.
                    Editable editable = fragment.puaEmailField.getText();
                    String emailText;
                    if (editable != null) {
                        emailText = editable.toString();
                    } else {
                        emailText = "";
                    }

                    final FMSEditText emailEditText = forgottenPasswordView.findViewById(R.id.editText);

                    if (!emailText.isEmpty()) {
                        emailEditText.setText(emailText);
                    }

                    final StyledAlertDialog alertDialog =
                            new StyledAlertDialog(activity, R.string.authorization_forgot_password_dialog_title,
                                    R.string.authorization_forgot_password_dialog_msg, forgottenPasswordView);

                    // The reset button gets the dialog's own edit text, so it uses whatever the
                    // user types there, not the original field.
                    final BarItem resetPasswordBtn = new BarItem(R.string.authorization_forgot_password_btn_reset,
                            1, new DispatchAction(fragment, emailEditText, activity));

                    // A null action means the cancel button does no extra work.
                    final BarItem cancelPasswordBtn = new BarItem(R.string.fms_cancel,
                            2, null);

                    alertDialog.addAction(resetPasswordBtn);
                    alertDialog.addAction(cancelPasswordBtn);

                    alertDialog.show();

                    // The soft input mode is set after show(), and only if the dialog has a
                    // window; this keeps the keyboard visible for the email field.
                    final Window window = alertDialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
                break;
            }
        }
    }
}
