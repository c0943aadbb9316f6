/*
 * Runnable that puts a finished thumbnail bitmap into a preview holder. It acts only when the
 * bitmap is non-null, the weakly held holder still exists, and the holder's AsyncDrawable still
 * names the thread that produced the bitmap. A holder rebound to another page therefore keeps its
 * newer task.
 */
package pdf.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import org.sccm.mobl.R;

public final class ThumbnailUpdater implements Runnable {
	public final Bitmap bitmap;
	public final WeakReference holderRef;
	public final int position;
	public final Thread thread;
	
	public ThumbnailUpdater(PreviewPagerAdapter previewPagerAdapter,
			Bitmap bitmap2, WeakReference weakReference, Thread thread,
			int position) {
		this.adapter=previewPagerAdapter;
		this.bitmap=bitmap2;
		this.holderRef=weakReference;
		this.thread=thread;
		this.position=position;

	}

	public final PreviewPagerAdapter adapter; 
	
	
	@Override
	public final void run() {
		PreviewPagerAdapter adapter=this.adapter;
		if (bitmap != null) {
			PreviewHolder holder = (PreviewHolder) holderRef.get();
			if (holder != null) {
				ImageView kid = holder.thumbnail;
				Drawable imageDrawable;
				PageRenderThread thread1 = 
						kid != null && (imageDrawable = kid.getDrawable()) instanceof AsyncDrawable? 
								(PageRenderThread) ((AsyncDrawable)imageDrawable).taskRef.get() : null;
				if (thread == thread1) {
						// This replaces the AsyncDrawable, so the next bind of this holder finds
						// no attached thread and starts a new one. The container background uses
						// the selected color only when position is -1.
						kid.setImageBitmap(this.bitmap);
						holder.container.setBackgroundColor(-1 == this.position ? 
								adapter.activity.getResources().getColor(R.color.thumbnail_selected_background) : 0);
				}
			}
		}
	}
}
