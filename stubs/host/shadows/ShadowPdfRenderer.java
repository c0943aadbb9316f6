/*
 * Apache PDFBox renderer that checks for a closed document or an open page less strictly than the
 * platform renderer does.
 */
package shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the platform PDF engine behind android.graphics.pdf.PdfRenderer (Robolectric has
 * no shadow for it): Apache PDFBox opens the file, counts the pages and renders them.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    PDDocument document;
    PDFRenderer renderer;
    private PdfRenderer.Page openedPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            in.getChannel().position(0);
            document = Loader.loadPDF(in.readAllBytes());
        }
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        // After close, document is null, so this throws NullPointerException in this stub, where
        // the platform throws IllegalStateException.
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
        if (openedPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        openedPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        return openedPage;
    }

    void pageClosed() {
        openedPage = null;
    }

    @Implementation
    protected void close() {
        // The platform also refuses to close while a page is open; this stub closes anyway.
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
        try {
            document.close();
        } catch (IOException ignored) {
            // the file is gone either way
        }
        document = null;
    }
}
