/*
 * Print adapter that passes an existing PDF file to the Android print framework unchanged.
 * onLayout describes a document named Document.pdf with an unknown page count. onWrite copies the
 * file's bytes to the destination descriptor and reports every page written, whatever ranges were
 * requested.
 */
package pdf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class PdfPrintAdapter extends PrintDocumentAdapter {

    public final String path;
    public final String documentName;

    public PdfPrintAdapter(String path) {
        this.path = path;
        documentName = "Document";
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        // A cancelled layout is reported as cancelled and no document info is sent.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        PrintDocumentInfo info = new PrintDocumentInfo.Builder(documentName
            + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
        // Content counts as changed only when the print attributes differ, which tells the
        // framework whether a new write is needed.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(path);
            output = new FileOutputStream(destination.getFileDescriptor());

            int bytesRead;
            byte buf[] = new byte[1024];
            // read returns -1 at end of file, which ends the loop; the whole file is copied
            // regardless of the requested pages.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            // All pages are reported as written because the file is passed through whole.
            callback.onWriteFinished(new PageRange[]{
                PageRange.ALL_PAGES
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any open or copy error is reported to the framework with the exception's text.
            callback.onWriteFailed(e.toString());
        } finally {
            // The streams are closed whether the copy succeeded or failed.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
