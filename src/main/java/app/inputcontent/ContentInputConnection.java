/*
 * Wraps an InputConnection so that content committed by an input method is first offered to a
 * DispatchAdapter callback, which may consume it. If the callback declines, the call falls through
 * to the wrapped connection unchanged.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.dialog.DispatchAdapter;
import app.shared.util.NotificationParams;

@SuppressWarnings("ALL")
public final class ContentInputConnection extends InputConnectionWrapper {

  public final DispatchAdapter contentCallback;

  public ContentInputConnection(InputConnection contentListener, DispatchAdapter callback) {
    // Passing false makes the wrapper non-mutable, so setTarget cannot swap the wrapped connection
    // later.
    super(contentListener, false);
    contentCallback = callback;
  }

  @Override
  public final boolean commitContent(
      InputContentInfo inputContentInfo, int flags, Bundle opts) {
    NotificationParams params = null;
    // Below API 25, or when the info is null, params stays null, but the callback is still called
    // with it.
    if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      params = new NotificationParams(new InputContentInfoWrapper(inputContentInfo));
    }
    if (contentCallback.commitContent(params, flags, opts)) {
      return true;
    }
    // The original InputContentInfo, not the wrapper, reaches the target when the callback returns
    // false.
    return super.commitContent(inputContentInfo, flags, opts);
  }
}
