/*
 * Abstracts committed rich content: content and link URIs, description, permission request and the
 * raw underlying object.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoApi {

  void requestPermission();
  Uri getLinkUri();
  ClipDescription getDescription();
  Object unwrap();
  Uri getContentUri();
}
