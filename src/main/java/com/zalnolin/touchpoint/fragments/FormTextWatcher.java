/*
 * Re-checks which authentication button is enabled after each text change, with field choosing the
 * form. 0 checks the login-link email, 1 the email plus password, 2 defers to the fragment, and
 * any other value checks the entered code.
 */
package com.zalnolin.touchpoint.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.core.SimpleTextWatcher;

import java.util.regex.Pattern;

public final class FormTextWatcher implements SimpleTextWatcher {
    public final int field;
    public final AuthenticationFragment fragment;

    public FormTextWatcher(AuthenticationFragment fragment, int field) {
        this.field = field;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        View view;
        switch (this.field) {
            case 0: {
                view = this.fragment.sendLinkButton;
                String email = this.fragment.loginLinkEmailField.getText().toString().trim();
                String emailPattern = ".+@.+\\.[a-z]+";
                view.setEnabled(Pattern.compile(emailPattern).matcher(email).matches());
                break;
            }
            case 1: {
                view = this.fragment.logMeInButton;
                String email = this.fragment.puaEmailField.getText().toString().trim();
                // Both conditions must hold; a valid email with an empty password keeps the button
                // disabled.
                boolean isEmailMatch = Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()
                        && !TextUtils.isEmpty(this.fragment.passwordField.getText());
                view.setEnabled(isEmailMatch);
                break;
            }
            case 2: {
                this.fragment.updateContinueButtonState();
                break;
            }
            default: {
                view = this.fragment.enterCodeContinueButton;
                // Exactly six characters enable the button: 123456 does, while 12345 and 1234567
                // do not. This text is not trimmed first.
                view.setEnabled(this.fragment.enterCodeField.getText().toString().length() == 6);
            }
        }
    }
}
