/*
 * Thumbnail view that reports itself opaque, so nothing behind it needs drawing.
 */
package pdf.view;

import android.content.Context;

import reader.ThumbnailView;

public final class OpaqueView extends ThumbnailView {
	public OpaqueView(Context context) {
		super(context);
	}

	@Override
	public final boolean isOpaque() {
		return true;
	}
}
