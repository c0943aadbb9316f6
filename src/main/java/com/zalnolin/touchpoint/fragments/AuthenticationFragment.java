/*
 * Drives the sign-in screen. When an account is not required and the session is not yet
 * authenticated, it only shows progress, moves to step 4 and sends an anonymous
 * TPAuthenticationRequest. Otherwise onViewCreated finds every view, reads boolean resources to
 * decide which sign-in methods stay visible, builds the sign-up form from the bundled
 * account_fields.json, attaches click and text listeners, sets each button's starting enabled
 * state and picks the first step. Results come back through the AuthenticationListener methods,
 * which hand UI work to BackgroundTask or change the step. accountFields and the child order of
 * accountFieldsContainer are shared with updateContinueButtonState and OptionClickListener.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;

import touchpoint.actions.MultiClickListener;
import app.billing.AuthenticationListener;
import app.core.FMSApplication;
import app.dialog.BarItem;
import app.dialog.DispatchAdapter;
import app.dialog.StyledAlertDialog;
import app.notification.ClickHandler;
import network.Connectivity;
import json.JsonSerializer;
import app.ui.ListUpdateRunnable;
import app.dispatch.ActionContext;
import app.background.BackgroundTask;
import ui.HamburgerMenuHelper;
import util.AppPaths;
import util.DimensionUtils;
import util.Preferences;

import java.util.regex.Pattern;

// View that displays the AUTHENTICATION screen.
public class AuthenticationFragment extends TouchpointBaseFragment
    implements AuthenticationListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Sign-up submit button; its enabled state is set only by updateContinueButtonState, which
     * runs at setup and after each option pick.
     */
    public FMSButton continueButton;
    public FMSTextView emailDescriptionView;
    public FMSTextView emailTitleView;
    public LinearLayout emailContainer;
    public FMSButton emailOkButton;

    public FMSButton enterCodeCancelButton;
    public LinearLayout enterCodeContainer;
    public FMSButton enterCodeContinueButton;
    public FMSEditText enterCodeField;
    public FMSButton forgotPasswordButton;
    public FMSButton linkBrokenButton;
    public LinearLayout accountFieldsContainer;
    /**
     * Created on first use by showProgress from the host activity, so it is null until then and
     * both show and hide check for that.
     */
    public HamburgerMenuHelper progressDialog;
    public FMSButton logMeInButton;
    public LinearLayout loginLinkContainer;
    public FMSEditText loginLinkEmailField;

    public FMSButton noLinkButton;
    public FMSEditText passwordField;
    public FMSButton noLinkOpenEmailButton;
    public FMSButton noLinkReEnterButton;
    public FMSTextView noLinkIntroView;
    public FMSTextView noLinkEmailAddressView;
    public LinearLayout noLinkContainer;
    public FMSButton openEmailButton;
    public FMSTextView privacyPolicyView;
    public FMSEditText puaEmailField;
    public LinearLayout puaContainer;
    public LinearLayout signupContainer;

    public FMSButton sendLinkButton;
    public LinearLayout entryContainer;

    public FMSButton switchToLoginLinkButton;
    public FMSButton switchToPuaButton;
    public FMSButton cancelButton;
    public FMSButton guestAccessButton;
    public FMSButton samlButton;
    public FMSTextView termsOfUseView;
    /**
     * Sign-in methods read from boolean resources in onViewCreated; they decide which buttons stay
     * visible and whether the first step is 0 or 1.
     */
    public boolean loginLinkEnabled;
    public boolean puaEnabled;
    public boolean samlEnabled;
    public boolean wildApricotEnabled;

    /**
     * Length of accountFields once the JSON parse succeeds; it bounds every loop over the fields
     * and over their views.
     */
    public int accountFieldCount = 0;
    /**
     * Starts as an empty array, so the loops here run zero times until a parse succeeds; list
     * entries keep their chosen index in selectedOption.
     */
    public TPAccountField[] accountFields = new TPAccountField[0];

    /**
     * Set when the stored guest login count reaches the configured threshold; it then hides the
     * guest access button.
     */
    public boolean guestAccessReached = false;
    public TPWildApricotResponse wildApricotResponse;

    public String defaultSubject = "[Subject]";

    public int pendingRequestCode;
    public Runnable pendingAction;

    // The step on screen, and a sign-in that renews an earlier one with its token
    public int currentStep;
    public boolean isReauthentication;
    public String reauthenticationToken;

    // Hides the activity progress dialog.
    public final void hideProgress() {
        // progressDialog stays null until showProgress has run with an attached activity, so this
        // does nothing before that.
        if (this.progressDialog != null) this.progressDialog.hide();
    }

    // Enables the continue button once every required account field has a
    // value.
    public final void updateContinueButtonState() {
        // Starts enabled and turns off at the first required field that is empty. With no fields
        // at all, or only optional ones, the button stays enabled.
        boolean enabled = true;
        for (int i = 0; i < this.accountFieldCount; i++) {
            if (!this.accountFields[i].required) continue;

            // This is a required field... Check to make sure that the user
            // has entered a value.
            FMSEditText field =
                (FMSEditText) this.accountFieldsContainer.getChildAt(i * 2);

            // Each field added two children to the container, its FMSEditText and then a separator
            // View, so field i's text box is child i*2; for example the third field (i = 2) is
            // child 4. Inserting any other view into the container would shift this mapping. A
            // list field counts as filled once its option label has been written into its text.
            if (field.getText().toString().isEmpty()) {
                enabled = false;
                break;
            }
        }

        this.continueButton.setEnabled(enabled);
    }

    public final void showRequestInviteDialog
        (final FMSWebserviceCommonResponsePayload response) {
        Context context = getActivity();
        // Returns without a dialog if the fragment is no longer attached.
        if (context == null) return;

        StyledAlertDialog dialog = new StyledAlertDialog
            (context, context.getString(org.sccm.mobl.R.string.tp_auth_request_invite_title),
             response.error.description, 3);
        // The Yes action goes through a DispatchAdapter with code 2 back to this fragment; No
        // passes a null handler.
        dialog.addAction(new BarItem(org.sccm.mobl.R.string.fms_yes,
                                   1,
                                   new DispatchAdapter(2, this)));
        dialog.addAction(new BarItem(org.sccm.mobl.R.string.fms_no,
                                   1, null));
        dialog.show();
    }

    public final void showStep(final int step) {
        // Hands the step to a ListUpdateRunnable posted through runOnUiThread. Steps used in this
        // class are 0 or 1 at start, 2 after a create-account failure and 4 during anonymous
        // sign-in.
        this.runOnUiThread(new ListUpdateRunnable(step, 2, this));
    }

    // Displays the activity progress dialog.
    public final void showProgress() {
        // Built once from the current activity and reused after that; if no activity is attached,
        // nothing is shown.
        if (this.progressDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                this.progressDialog =
                    new HamburgerMenuHelper
                    (activity);
            }
        }

        if (this.progressDialog != null) this.progressDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate
            (org.sccm.mobl.R.layout.tp_authentication_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a TPMainActivity or the cast throws; a detached fragment returns before
        // any view lookup.
        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity == null) return;

        Resources resources = activity.getResources();

        ActionContext actionContext = ActionContext.getInstance();
        this.entryContainer =
            view.findViewById(org.sccm.mobl.R.id.entry_container);
        this.loginLinkContainer =
            this.entryContainer.findViewById(org.sccm.mobl.R.id.login_link_container);

        this.loginLinkEmailField =
            this.loginLinkContainer.findViewById(org.sccm.mobl.R.id.email1);

        this.sendLinkButton =
            this.loginLinkContainer.findViewById(org.sccm.mobl.R.id.send_link);
        this.samlButton = this.loginLinkContainer.findViewById(org.sccm.mobl.R.id.saml);
        this.switchToPuaButton =
            this.loginLinkContainer.findViewById(org.sccm.mobl.R.id.switch_to_pua);
        this.guestAccessButton =
            this.loginLinkContainer.findViewById(org.sccm.mobl.R.id.guest_access);
        this.puaContainer =
            this.entryContainer.findViewById(org.sccm.mobl.R.id.pua_container);
        this.puaEmailField = this.puaContainer.findViewById(org.sccm.mobl.R.id.email2);
        this.passwordField = this.puaContainer.findViewById(org.sccm.mobl.R.id.password);
        this.logMeInButton =
            this.puaContainer.findViewById(org.sccm.mobl.R.id.log_me_in);
        this.forgotPasswordButton = this.puaContainer.findViewById(org.sccm.mobl.R.id.forgot_password);
        this.switchToLoginLinkButton =
            this.puaContainer.findViewById(org.sccm.mobl.R.id.switch_to_ll);

        this.signupContainer =
            this.entryContainer.findViewById(org.sccm.mobl.R.id.signup_container);
        this.accountFieldsContainer =
            this.signupContainer.findViewById(org.sccm.mobl.R.id.account_fields_container);
        this.continueButton =
            this.signupContainer.findViewById(org.sccm.mobl.R.id.continue_button);
        this.cancelButton =
            this.signupContainer.findViewById(org.sccm.mobl.R.id.cancel);

        this.emailContainer =
            view.findViewById(org.sccm.mobl.R.id.email_container);
        this.noLinkButton =
            this.emailContainer.findViewById(org.sccm.mobl.R.id.no_link);
        this.linkBrokenButton =
            this.emailContainer.findViewById(org.sccm.mobl.R.id.link_broken);
        this.emailDescriptionView =
            this.emailContainer.findViewById(org.sccm.mobl.R.id.email_description);
        this.emailTitleView = this.emailContainer.findViewById(org.sccm.mobl.R.id.email_title);
        this.openEmailButton =
            this.emailContainer.findViewById(org.sccm.mobl.R.id.open_email);
        this.emailOkButton =
            this.emailContainer.findViewById(org.sccm.mobl.R.id.email_ok_button);

        this.enterCodeContainer =
            view.findViewById(org.sccm.mobl.R.id.enter_code_container);
        this.enterCodeField =
            this.enterCodeContainer.findViewById(org.sccm.mobl.R.id.enter_code);
        this.enterCodeContinueButton =
            this.enterCodeContainer.findViewById(org.sccm.mobl.R.id.enter_code_continue_button);
        this.enterCodeCancelButton =
            this.enterCodeContainer.findViewById(org.sccm.mobl.R.id.enter_code_cancel);

        this.noLinkContainer =
            view.findViewById(org.sccm.mobl.R.id.no_link_container);
        this.noLinkEmailAddressView =
            this.noLinkContainer.findViewById(org.sccm.mobl.R.id.no_link_email_address);
        this.noLinkIntroView =
            this.noLinkContainer.findViewById(org.sccm.mobl.R.id.no_link_intro);
        this.noLinkOpenEmailButton =
            this.noLinkContainer.findViewById(org.sccm.mobl.R.id.no_link_open_email);
        this.noLinkReEnterButton =
            this.noLinkContainer.findViewById(org.sccm.mobl.R.id.no_link_re_enter);
        this.termsOfUseView = view.findViewById(org.sccm.mobl.R.id.terms_of_use);
        this.privacyPolicyView = view.findViewById(org.sccm.mobl.R.id.hamburger_privacy_policy);

        // Without a required account, authenticate anonymously right away.
        if (resources.getBoolean(org.sccm.mobl.R.bool.tp_account_required) != true &&
            !actionContext.session.isAuthenticated()) {
            // Only onAuthenticationFailed in this class hides this dialog again.
            this.showProgress();
            this.showStep(4);

            TPAuthenticationRequest request = new TPAuthenticationRequest();
            AuthenticationListener listener = this;
            // Returning here skips all listener and form setup, so the other controls have no
            // listeners while the anonymous request runs.
            RequestFactory.authenticate(request, listener);
            return;
        }

        this.loginLinkEnabled = resources.getBoolean(org.sccm.mobl.R.bool.tp_login_link_authentication);
        this.samlEnabled = resources.getBoolean(org.sccm.mobl.R.bool.tp_saml_authentication);
        this.puaEnabled = resources.getBoolean(org.sccm.mobl.R.bool.tp_pua_authentication);
        this.wildApricotEnabled = resources.getBoolean(org.sccm.mobl.R.bool.tp_wildapricot_authentication);

        if (this.loginLinkEnabled) {
            // FormTextWatcher kinds are attached as follows: 0 to the login-link email, 1 to the
            // email and password pair, 2 to the text account fields, and 3 to the code field.
            TextWatcher textWatcher = new FormTextWatcher(this, 0);
            this.loginLinkEmailField.addTextChangedListener(textWatcher);

            // LoginClickListener serves up to fifteen views here, told apart only by the integer
            // code; each of the codes 0 through 14 appears exactly once.
            OnClickListener clickListener =
                    new LoginClickListener(this, 5);
            this.sendLinkButton.setOnClickListener(clickListener);

        } else {
            // With login links off, the preamble, the email field, its underline and the send
            // button are all hidden.
            view.findViewById(org.sccm.mobl.R.id.login_link_preamble).setVisibility(View.GONE);
            this.loginLinkEmailField.setVisibility(View.GONE);
            view.findViewById(org.sccm.mobl.R.id.email1_underline).setVisibility(View.GONE);
            this.sendLinkButton.setVisibility(View.GONE);
        }

        if (this.samlEnabled) {
            // This runs after the login-link block, so the shared preamble is visible again
            // whenever SAML is on, even when login links are off.
            view.findViewById(org.sccm.mobl.R.id.login_link_preamble).setVisibility(View.VISIBLE);
            OnClickListener clickListener =
                    new LoginClickListener(this, 10);
            this.samlButton.setOnClickListener(clickListener);
        } else {
            this.samlButton.setVisibility(View.GONE);
        }

        OnClickListener clickListener =
                new LoginClickListener(this, 11);
        this.noLinkButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 12);
        this.linkBrokenButton.setOnClickListener(clickListener);

        // Both open-email buttons use HamburgerToggleListener with the activity and differ only in
        // the code: 1 here and 0 on the no-link screen.
        clickListener =
                new HamburgerToggleListener
                (1, activity);
        this.openEmailButton.setOnClickListener(clickListener);

        // The switch to the password form is shown when either plain password or Wild Apricot
        // sign-in is enabled.
        if (this.puaEnabled || this.wildApricotEnabled) {
            clickListener =
                    new LoginClickListener(this, 13);
            this.switchToPuaButton.setOnClickListener(clickListener);
        } else {
            this.switchToPuaButton.setVisibility(View.GONE);
        }

        clickListener =
            new MultiClickListener(this, actionContext, resources, 3);
        this.guestAccessButton.setOnClickListener(clickListener);
        // Remove the guest access button if it has been used too many times.
        long guestAccessThreshold =
            resources.getInteger(org.sccm.mobl.R.integer.tp_guest_access_threshold);
        // A threshold of 0 means there is no limit. For example, a threshold of 3 sets the flag
        // once GUEST_LOGIN_COUNT is 3 or more.
        if (guestAccessThreshold != 0 &&
            Preferences.getLong("GUEST_LOGIN_COUNT") >=
            guestAccessThreshold) {
            this.guestAccessReached = true;
        }

        // The button is also hidden whenever guest access is turned off in resources, whatever the
        // count.
        if (this.guestAccessReached ||
            !resources.getBoolean(org.sccm.mobl.R.bool.tp_guest_access)) {
            this.guestAccessButton.setVisibility(View.GONE);
        }

        clickListener =
            new ClickHandler(this, 5, activity);
        this.logMeInButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 14);
        this.forgotPasswordButton.setOnClickListener(clickListener);

        // One watcher instance is shared by the email and password fields.
        TextWatcher textWatcher = new FormTextWatcher(this, 1);
        this.puaEmailField.addTextChangedListener(textWatcher);
        this.passwordField.addTextChangedListener(textWatcher);
        // The way back to the login-link form exists only when login links are enabled.
        if (this.loginLinkEnabled) {
            clickListener =
                    new LoginClickListener(this, 0);
            this.switchToLoginLinkButton.setOnClickListener(clickListener);
        } else {
            this.switchToLoginLinkButton.setVisibility(View.GONE);
        }

        textWatcher = new FormTextWatcher(this, 2);
        final Context context = view.getContext();
        try {
            Uri uri = Uri.parse("file:///android_asset/account_fields.json");
            // Reads the bundled asset through AppPaths and Connectivity and maps its JSON array
            // onto TPAccountField objects.
            String content = Connectivity.readString(AppPaths.open(uri));
            this.accountFields = (TPAccountField[])
                new JsonSerializer()
                    .fromJson(TPAccountField[].class, content);
            // This runs only after fromJson returns. Any exception is swallowed and leaves
            // accountFieldCount as it was, which is 0 on a fresh fragment, so no field views are
            // built.
            this.accountFieldCount = this.accountFields.length;
        } catch (Exception exception) {}

        // Each pass appends exactly two children, the field's FMSEditText and then a 1 dp
        // separator; updateContinueButtonState depends on that when it reads child i*2.
        for (int i = 0; i < this.accountFieldCount; i++) {
            TPAccountField field = this.accountFields[i];

            // Create a margin between the last element and this one.
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 14 is in raw pixels, unlike the separator margins below, which go through
            // dpToPx.
            layoutParams.setMargins(0, 14, 0, 0);

            String icon = field.icon;
            String type = field.type;

            FMSEditText editText = new FMSEditText(context);
            editText.setLayoutParams(layoutParams);
            editText.setTag(field.identifier);
            editText.setHintAndDescription(field.title);
            editText.setBackgroundColor(0);

            // Dots in the icon name become underscores, so "person.fill" becomes "person_fill".
            // That is passed with the fms_sfsymbols_ prefix to b_2.h, and the result is looked up
            // as a drawable name in the app package.
            if (icon != null) {
                String identifier = android.support.v4.media.b_2.h
                    ("fms_sfsymbols_", icon.replaceAll("\\.", "_"));
                int resourceIdentifier =
                    resources.getIdentifier(
                        identifier, "drawable",
                        FMSApplication.getInstance().getPackageName());
                Drawable dr = resources.getDrawable(resourceIdentifier);

                int pixels = 40;
                // setCompoundDrawables draws only with bounds already set; here they are 40 by 40
                // raw pixels.
                dr.setBounds(0, 0, pixels, pixels);

                dr.setTint(
                    resources.getColor(org.sccm.mobl.R.color.tpAuthForeground));
                editText.setCompoundDrawables(dr, null, null, null);
                editText.setCompoundDrawablePadding(
                    10);
            }

            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            editText.setTextColor(
                resources.getColor(org.sccm.mobl.R.color.tpAuthForeground));
            editText.setHintTextColor(
                resources.getColor(org.sccm.mobl.R.color.tpAuthHint));
            editText.setMaxLines(1);
            editText.setSingleLine();

            // type must be non-null. List fields are read-only and get no text watcher, so
            // OptionClickListener is what calls updateContinueButtonState for them.
            if (type.equals("list")) {
                // Clicking on this text field should open a picker.
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setOnClickListener(
                    new MultiClickListener(this, field, editText, 2));

                // Display the option's name.
                String description = (
                    field.selectedOption == -1) ? "" :
                    field.options[field.selectedOption].label;
                // A selectedOption of -1 means nothing has been chosen, which gives empty text and
                // counts as missing for a required field.
                editText.setText(description);

                this.accountFieldsContainer.addView(editText);
            } else {
                int inputType = InputType.TYPE_CLASS_TEXT;

                // A confirm-password field gets masked input, and so does a password field
                // whenever the last account field is a confirm-password one; any other password
                // field gets the visible-password variation.
                if (type.equals("confirm-password") ||
                        (type.equals("password") &&
                         this.accountFields[accountFieldCount -
                         1].type.equals("confirm-password"))) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                } else if (type.equals("password")) {
                    inputType |=
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }

                String semantics = field.semantics;
                // semantics must be non-null, because switching on a null String throws
                // NullPointerException; values not listed leave inputType as it is.
                switch (semantics) {
                case "name":
                case "familyName":
                case "givenName":
                    inputType |= InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                                 InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                    break;

                case "telephone":
                    inputType |= InputType.TYPE_CLASS_PHONE;
                    break;

                case "city":
                case "state":
                case "streetAddress":
                    inputType |= InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS |
                                 InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                    break;

                case "postalCode":
                    inputType |= InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS |
                                 InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                    break;
                }

                editText.setInputType(inputType);
                // With three fields, only i = 2 gets Done; the others get Next.
                if ((i + 1) == accountFieldCount) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                this.accountFieldsContainer.addView(editText);

                editText.addTextChangedListener(textWatcher);
            }

            View view2 = new View(context);
            layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DimensionUtils.dpToPx(context, 1));
            layoutParams.topMargin =
                DimensionUtils.dpToPx(context, 10);
            layoutParams.bottomMargin =
                DimensionUtils.dpToPx(context, 4);
            view2.setLayoutParams(layoutParams);
            view2.setBackgroundColor(
                resources.getColor(org.sccm.mobl.R.color.tpAuthForeground));
            this.accountFieldsContainer.addView(view2);
        }

        clickListener =
                new LoginClickListener(this, 1);
        this.continueButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 2);
        this.cancelButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 3);
        this.emailOkButton.setOnClickListener(clickListener);

        textWatcher = new FormTextWatcher(this, 3);
        this.enterCodeField.addTextChangedListener(textWatcher);

        this.enterCodeField.setOnFocusChangeListener(
                new PasteCodeFocusListener(this, activity));

        clickListener =
                new LoginClickListener(this, 4);
        this.enterCodeContinueButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 6);
        this.enterCodeCancelButton.setOnClickListener(clickListener);

        clickListener =
                new HamburgerToggleListener
                (0, activity);
        this.noLinkOpenEmailButton.setOnClickListener(clickListener);

        clickListener =
                new LoginClickListener(this, 7);
        this.noLinkReEnterButton.setOnClickListener(clickListener);

        // Link to terms of use
        clickListener =
                new LoginClickListener(this, 8);
        this.termsOfUseView.setOnClickListener(clickListener);

        // Link to privacy policy
        clickListener =
                new LoginClickListener(this, 9);
        this.privacyPolicyView.setOnClickListener(clickListener);

        String email = this.loginLinkEmailField.getText().toString().trim();
        this.sendLinkButton.setEnabled(
            Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches());

        String emailAddress = this.puaEmailField.getText().toString().trim();
        // Log Me In also needs a non-empty password.
        this.logMeInButton.setEnabled(
            Pattern.compile(".+@.+\\.[a-z]+").matcher(emailAddress).matches() &&
            !TextUtils.isEmpty(this.passwordField.getText()));

        // Runs after the form is built, so the required-field check sees the new views.
        this.updateContinueButtonState();

        String code = this.enterCodeField.getText().toString();
        // Only exactly six characters enable Continue; 5 or 7 leave it disabled.
        this.enterCodeContinueButton.setEnabled(code.length() == 6);

        // Step 0 is used when login links or SAML are on; otherwise step 1.
        if (this.loginLinkEnabled || this.samlEnabled) {
            this.showStep(0);
        } else {
            this.showStep(1);
        }
    }

    @Override
    public final void onAuthenticated(final TPAuthenticationRequest originalRequest,
										final TPAuthenticationResponse response) {
		// Both the response and the original request go to a BackgroundTask of kind 12, run
		// through runOnUiThread.
		runOnUiThread(new BackgroundTask(this, response, originalRequest, 12));
	}

	/**
	 * Called when the request fails.
	 */
	@Override
    public final void onAuthenticationFailed(final TPAuthenticationRequest request,
												final FMSWebserviceCommonResponsePayload error) {
		// Progress is hidden before any branch, including the early returns below.
		this.hideProgress();
		final Activity activity = this.getActivity();
		// Invite and create-account errors are handled only for requests that are not anonymous;
		// an anonymous failure always reaches the generic report.
		if (!request.method.equals("anonymous")) {
			// Check if the user should request an invite
			if (error.error.type.equals("request-invite")) {
				this.showRequestInviteDialog(error);
				return;
			} else if (error.error.type.equals("create-account")) {
				// A create-account error moves to step 2 instead of reporting a failure.
				this.showStep(2);
				return;
			}
		}
		// Report the failure from the UI thread.
		if (activity != null) {
			// With no activity attached, hiding progress is the only effect.
			activity.runOnUiThread(new BackgroundTask(this, activity, error, 11));
		}
	}
}
