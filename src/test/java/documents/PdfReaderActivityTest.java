package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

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

import com.zalnolin.jreader.activity.PdfReaderActivity;
import pdf.view.PageView2;
import support.AppTest;

/** The PDF reader activity, started as the app's manifest offers it: ACTION_VIEW of a PDF file. */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderActivityTest extends AppTest {

    /** (3) A PDF file viewed from another app opens, in native graphics, with its two pages, the first drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewIntentOfAPdfFileShowsItsPages() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "guide.pdf");
        try (InputStream in = new URL(server.baseUrl() + "/assets/pdf/guide.pdf").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
                .putExtra("name", "Guide");
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();

        assertFalse(reader.isFinishing());
        assertEquals(2, reader.document.getPageCount());
        assertTrue("page drawn", settle(() -> reader.pageView.getDisplayedView() instanceof PageView2
                && ((PageView2) reader.pageView.getDisplayedView()).background.getDrawable() instanceof BitmapDrawable, 15000));
        Bitmap page = ((BitmapDrawable) ((PageView2) reader.pageView.getDisplayedView()).background.getDrawable()).getBitmap();
        int dark = 0, white = 0;
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (Color.red(page.getPixel(x, y)) < 100) dark++;
                if (page.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue("dark text on white paper", dark > 0 && white > 0);
    }

    /** A file that is not there closes the reader. */
    @Test
    public void missingFileClosesTheReader() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///nowhere/none.pdf"), "application/pdf");
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).create().get();
        assertTrue(reader.isFinishing());
    }
}
