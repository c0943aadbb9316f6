/*
 * A TextWatcher with empty defaults for beforeTextChanged and onTextChanged, so implementers,
 * lambdas included, supply only afterTextChanged.
 */
package app.core;

import android.text.TextWatcher;

public interface SimpleTextWatcher extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
