/*
 * Adapts the platform InputContentInfo to ContentInfoApi by forwarding each accessor and the
 * permission request directly to one held instance. unwrap hands that same instance back. The
 * class requires API 25, where InputContentInfo exists.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.N_MR1)
public final class InputContentInfoWrapper implements ContentInfoApi {

  public final InputContentInfo contentInfo;

  /**
   * Casts whatever is passed, so any object that is not an InputContentInfo throws
   * ClassCastException during construction.
   */
  public InputContentInfoWrapper(Object contentInfoImpl) {
    contentInfo = (InputContentInfo) contentInfoImpl;
  }

  /**
   * Builds a fresh platform object from the three parts instead of wrapping an existing one.
   */
  public InputContentInfoWrapper(
      Uri contentUri, ClipDescription description, Uri linkUri) {
    contentInfo = new InputContentInfo(contentUri, description, linkUri);
  }

  @Override
  public final void requestPermission() {
    contentInfo.requestPermission();
  }

  @Override
  public final Uri getLinkUri() {
    return contentInfo.getLinkUri();
  }

  @Override
  public final ClipDescription getDescription() {
    return contentInfo.getDescription();
  }

  @Override
  public final Object unwrap() {
    return contentInfo;
  }

  @Override
  public final Uri getContentUri() {
    return contentInfo.getContentUri();
  }
}
