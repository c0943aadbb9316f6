/*
 * JavaScript bridge that exposes the print intent held by the dialog activity to a web page. It
 * supplies the MIME type, the title extra, and the content read from the intent's URI as Base64. A
 * close message from the page finishes the activity and returns the part number as its result.
 */
package app.reader;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zalnolin.jreader.activity.PrintDialogActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrintBridge {
    public final PrintDialogActivity activity;

    public PrintBridge(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final String getEncoding() {
        // Tells the page how to decode the string that getContent returns.
        return "base64";
    }

    @JavascriptInterface
    public final String getType() {
        return this.activity.printIntent.getType();
    }

    @JavascriptInterface
    public final String getTitle() {
        return this.activity.printIntent.getStringExtra("title");
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks and returns it Base64-encoded with
     * the DEFAULT flag (0), which inserts line breaks. It returns an empty string when there is no
     * data URI or the resolver gives no stream.
     */
    @JavascriptInterface
    public final String getContent() {
        final PrintDialogActivity activity = this.activity;
        Log.v("getContent() ", "true");
        String string = "";
        try {
            final Uri data = activity.printIntent.getData();
            if (data != null) {
                final InputStream openInputStream = activity.getContentResolver().openInputStream(data);
                if (openInputStream != null) {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    final byte[] b = new byte[4096];
                    try {
                        while (true) {
                            final int read = openInputStream.read(b);
                            if (read < 0) break;
                            out.write(b, 0, read);
                        }
                    } finally {
                        // The stream is closed in finally, so a read failure still releases it
                        // before the catch below runs.
                        openInputStream.close();
                    }
                    out.flush();
                    string = Base64.encodeToString(out.toByteArray(), 0);
                }
            }
        } catch (final IOException ex) {
            // Any read failure yields an empty string rather than partial content.
            string = "";
            ex.printStackTrace();
        }
        return string;
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        // This is a prefix match, so messages that carry extra text after the marker also close
        // the dialog.
        if (message.startsWith("cp-dialog-on-close")) {
            final Intent intent = new Intent();
            PrintDialogActivity activity = this.activity;
            intent.putExtra("result", activity.partNumber);
            // The value -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
