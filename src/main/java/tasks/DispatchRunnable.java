package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.core.MarkedThread;
import app.widget.PdfCore;

import java.lang.ref.WeakReference;

import pdf.view.PageGridAdapter;
import pdf.view.PageTask;
import pdf.view.PageView;
import pdf.view.PreviewHolder;
import pdf.view.PreviewPagerAdapter;
import pdf.view.ThumbnailUpdater;

/**
 * Background work of the PDF reader, picked by kind. 1 loads a page thumbnail from the preview
 * cache and hands it to ThumbnailUpdater; 2 finds a page's size and hands it to PageTask kind 0.
 * Both run on a MarkedThread and drop their result once the thread is marked.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final int position;

    public DispatchRunnable(PageGridAdapter adapter, int position, PageView page, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = page;
        this.position = position;
    }

    public DispatchRunnable(PreviewPagerAdapter adapter, PreviewHolder holder, int position) {
        this.kind = 1;
        this.owner = adapter;
        this.target = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) owner;
                // onBindViewHolder wrote the page's JPEG before this thread started.
                Bitmap bitmap = BitmapFactory.decodeFile(adapter.cacheDir + position + ".jpg");
                if (!MarkedThread.isMarkedThread()) {
                    adapter.activity.runOnUiThread(new ThumbnailUpdater(adapter, bitmap,
                            new WeakReference(target), Thread.currentThread(), position));
                }
                return;
            }
            case 2: {
                PageGridAdapter adapter = (PageGridAdapter) owner;
                PdfCore document = adapter.document;
                PointF size;
                synchronized (document) {
                    if (document.renderState.status == 2) {
                        return;
                    }
                    size = document.getPageSize(position);
                }
                if (!MarkedThread.isMarkedThread()) {
                    adapter.activity.runOnUiThread(new PageTask(adapter, position, size, (PageView) target));
                }
            }
        }
    }
}
