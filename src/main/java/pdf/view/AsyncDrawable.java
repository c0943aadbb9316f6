/*
 * Bitmap drawable that holds a weak link to the render thread filling it, so a later bind can tell
 * which thread owns the image.
 */
package pdf.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class AsyncDrawable extends BitmapDrawable {
	public final WeakReference taskRef;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			PageRenderThread task) {
		super(res, bitmap);
		this.taskRef = new WeakReference(task);
	}

}
