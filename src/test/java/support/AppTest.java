package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.ApiUrls;
import server.StandInServer;

/**
 * Base of the tests that run the app: the server stand-in starts before the Application is
 * created, and the app's server setting points at it.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
    }

    /**
     * Statics outlive each test: no activity of an earlier test is in front, and a click of an
     * earlier test has not left the debouncer off (its reset may sit on an old looper).
     */
    @Before
    public void forgetEarlierTests() {
        app.dialog.FMSActivity.foregroundActivity = null;
        app.dialog.ClickDebouncer.enabled = true;
        // The device has free storage (1 GB); Robolectric's StatFs reports none unless told.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 262144, 262144, 262144);
        // Robolectric's native graphics look up their JNI classes on first use, and abort the run
        // when two threads (the PDF reader's render threads) do that at once: first use here.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The texts of the visible text views under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
