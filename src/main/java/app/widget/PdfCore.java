package app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import pdf.view.MemoryListener;
import render.RenderState;

/**
 * The reader's document over the platform PdfRenderer. One page is open at a time; callers that
 * render through openedPage lock on the core first.
 */
public final class PdfCore {
    public final String filePath;
    public final PdfRenderer renderer;
    public PdfRenderer.Page openedPage;
    public final RenderState renderState = new RenderState();
    public MemoryListener memoryListener;
    public final ParcelFileDescriptor descriptor;
    public final int pageCount;

    public PdfCore(String path) throws IOException {
        this.filePath = path;
        this.descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            this.renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            try {
                descriptor.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        this.pageCount = renderer.getPageCount();
    }

    /**
     * A context that is a MemoryListener is told when a render runs out of memory.
     */
    public PdfCore(String path, Context context) throws IOException {
        this(path);
        if (context instanceof MemoryListener) {
            memoryListener = (MemoryListener) context;
        }
    }

    /** The page count; 0 once the core is closed. */
    public int getPageCount() {
        return renderState.status == 2 ? 0 : pageCount;
    }

    public int countPages() {
        return getPageCount();
    }

    /**
     * Page size in points (1/72 inch).
     */
    public synchronized PointF getPageSize(int page) {
        openPage(page);
        return new PointF(openedPage.getWidth(), openedPage.getHeight());
    }

    /**
     * Opens the page unless it is already the open one; the renderer allows one open page.
     */
    public synchronized void openPage(int page) {
        if (openedPage != null) {
            if (openedPage.getIndex() == page) {
                return;
            }
            openedPage.close();
            openedPage = null;
        }
        openedPage = renderer.openPage(page);
    }

    public synchronized void close() {
        if (renderState.status == 2) {
            return;
        }
        renderState.status = 2;
        if (openedPage != null) {
            openedPage.close();
            openedPage = null;
        }
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        close();
    }
}
