/*
 * Checks that the PDF reader opens PDF files handed to it by a view intent, renders their pages
 * and closes when the file cannot be found. Each test first writes a real PDF into the app's files
 * directory, either copied from the test server's assets or built with PDFBox, and then starts the
 * activity on a file Uri. Rendering happens asynchronously, so the tests poll with settle and the
 * shows helper until the displayed page view carries a bitmap. Only then do they inspect pixels or
 * click the title bar's controls.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.dialog.ClickDebouncer;
import com.zalnolin.jreader.activity.PdfReaderActivity;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.sccm.mobl.R;
import pdf.view.PageView2;
import support.AppTest;

/** The PDF reader activity, started as the app's manifest offers it: ACTION_VIEW of a PDF file. */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderActivityTest extends AppTest {

    /** A PDF file viewed from another app opens, in native graphics, with its two pages, the first drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewIntentOfAPdfFileShowsItsPages() throws Exception {
        // The PDF is copied into the app's own files directory so that the activity can open it
        // through a local file Uri rather than a network address.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "guide.pdf");
        try (InputStream in = new URL(server.baseUrl() + "/assets/pdf/guide.pdf").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The "name" extra travels with the intent, just as a title supplied by the calling app
        // would.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
                .putExtra("name", "Guide");
        // setup() takes the activity through create, start and resume, so by the next line the
        // document has been opened, or the activity has finished.
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();

        assertFalse(reader.isFinishing());
        assertEquals(2, reader.document.getPageCount());
        // Page loading and drawing finish later than setup, so the check is repeated for up to
        // 15000 ms until page index 0 shows a rendered bitmap.
        assertTrue("page drawn", settle(() -> shows(reader, 0), 15000));
        // shows() has already confirmed that the displayed view is a PageView2 whose background is
        // a BitmapDrawable, so these casts hold.
        Bitmap page = ((BitmapDrawable) ((PageView2) reader.pageView.getDisplayedView()).background.getDrawable()).getBitmap();
        int dark = 0, white = 0;
        // Every second pixel is sampled in each direction, a quarter of the bitmap; a 100x100 page
        // would give 50 x 50 = 2500 samples.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                // A red channel below 100 counts as dark ink, and only exact opaque white counts
                // as paper; the test passes only if both are found at least once.
                if (Color.red(page.getPixel(x, y)) < 100) dark++;
                if (page.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue("dark text on white paper", dark > 0 && white > 0);
    }

    /** The title bar's controls: thumbnails shows the 3 pages, thumbnail 3 opens page 3, previous turns to page 2. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageControlsShowThumbnailsAndTurnPages() throws Exception {
        // PDFBox builds a document of three blank pages and saves it before the activity starts,
        // so the test needs no server asset.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "three.pdf");
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < 3; i++) pdf.addPage(new PDPage());
            pdf.save(file);
        }
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")).setup().get();
        assertTrue("page 1 drawn", settle(() -> shows(reader, 0), 15000));

        reader.findViewById(R.id.ImageButton_Thumbnails).performClick();
        // Waiting for ClickDebouncer.enabled as well means the next thumbnail click falls outside
        // the debounce window and is not ignored.
        assertTrue("3 thumbnails", settle(() -> reader.previewBarHolder.getVisibility() == View.VISIBLE
                && reader.thumbnailList.getChildCount() == 3 && ClickDebouncer.enabled, 5000));
        // Child 2 is the third thumbnail, so the reader should move to page index 2.
        reader.thumbnailList.getChildAt(2).performClick();
        assertTrue("page 3 drawn", settle(() -> shows(reader, 2) && ClickDebouncer.enabled, 15000));
        reader.findViewById(R.id.ImageButton_Previous).performClick();
        // Previous moves from index 2 back to index 1, the second page.
        assertTrue("page 2 drawn", settle(() -> shows(reader, 1), 15000));
    }

    /**
     * Succeeds only when the pager sits at the given index and that page has finished rendering
     * into a bitmap background, not merely when the index has changed.
     */
    private static boolean shows(PdfReaderActivity reader, int page) {
        return reader.pageView.getDisplayedViewIndex() == page && reader.pageView.getDisplayedView() instanceof PageView2
                && ((PageView2) reader.pageView.getDisplayedView()).background.getDrawable() instanceof BitmapDrawable;
    }

    /** A file that is not there closes the reader. */
    @Test
    public void missingFileClosesTheReader() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///nowhere/none.pdf"), "application/pdf");
        // Only create() runs, because the activity is expected to call finish while creating once
        // the file cannot be opened.
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).create().get();
        assertTrue(reader.isFinishing());
    }
}
