/*
 * Checks the round trip from page to scanner and back. A QR image is built with ZXing and set on
 * StandInCamera, and the test walks Home, Members and Embedded page to an embedded document. It
 * calls scanQRCode there, waits for the scanner's overlay to show a ClickableGraphic for the
 * decoded text, then taps that graphic and reads the script the page's WebView last evaluated. The
 * @After method clears the camera image so it does not reach the next test.
 */
package locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.mlkit.vision.demo.GraphicOverlay;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.TPBarcodeScanningFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.StandInCamera;
import library.LibraryTestBase;
import overlay.ClickableGraphic;

/** An embedded page asks for a QR code: the scanner reads the camera's frames and hands the text to the page. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningTest extends LibraryTestBase {

    /**
     * Draws the QR matrix pixel by pixel onto a 300 by 300 bitmap: a set module becomes black and
     * an unset one white. The encoder is asked for the same size, so each of the 90,000 matrix
     * cells maps to exactly one pixel.
     */
    static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    @After
    public void noImage() {
        StandInCamera.setImage(null);
    }

    static ClickableGraphic shownCode(GraphicOverlay overlay) {
        if (overlay == null) return null;
        // The graphics list is read under the overlay's own lock, so the stream does not run while
        // code holding that lock changes the list. A null overlay gives null, so settle can poll
        // before the scanner's views exist.
        synchronized (overlay.lock) {
            return overlay.graphics.stream().filter(g -> g instanceof ClickableGraphic)
                    .map(g -> (ClickableGraphic) g).findFirst().orElse(null);
        }
    }

    @Test
    public void aScannedCodeIsHandedToThePage() throws Exception {
        StandInCamera.setImage(qr("STORE-42"));
        // Camera permission is granted up front, before the page asks for a scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("member@library.example", "user-member");
        TPMainActivity activity = launchLibrary();
        // Each label is tapped only after settle sees it on screen, since each tap loads the
        // screen that holds the next label.
        click(root(activity), "Home");
        settle(() -> find(root(activity), "Members") != null, 5000);
        click(root(activity), "Members");
        settle(() -> find(root(activity), "Embedded page") != null, 5000);
        click(root(activity), "Embedded page");
        assertTrue("page open", settle(() -> activity.currentDocumentFragment instanceof TPEmbeddedDocumentFragment
                && ((TPEmbeddedDocumentFragment) activity.currentDocumentFragment).webView != null, 10000));
        TPEmbeddedDocumentFragment page = (TPEmbeddedDocumentFragment) activity.currentDocumentFragment;

        page.scanQRCode("Scan the store code");   // as the page's script calls it
        assertTrue("scanner shown", settle(() -> activity.rootFragment.presentedFragment instanceof TPBarcodeScanningFragment, 5000));
        TPBarcodeScanningFragment scanner = (TPBarcodeScanningFragment) activity.rootFragment.presentedFragment;
        // Waits up to 10 s for the first ClickableGraphic; its raw value must be the text that qr
        // encoded.
        assertTrue("code found", settle(() -> shownCode(scanner.graphicOverlay) != null, 10000));
        assertEquals("STORE-42", shownCode(scanner.graphicOverlay).info.getRawValue());

        RectF box = shownCode(scanner.graphicOverlay).viewRect();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at the centre of the code's box is sent; the test expects that alone
        // to hand the result to the page.
        scanner.graphicOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        // The condition is never true, so this call only lets up to 200 ms pass before the
        // evaluated script is read.
        settle(() -> false, 200);
        assertEquals("scanQRCodeResult(\"STORE-42\", null);", shadowOf(page.webView).getLastEvaluatedJavascript());
    }
}
