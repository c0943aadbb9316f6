/*
 * Timer task for the reader activity. Kind 0 posts work to the UI thread, and any other kind sends
 * an empty message with code 0 to the activity's handler.
 */
package app.reader;

import android.os.Handler;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import java.util.TimerTask;

public final class ReaderTimerTask extends TimerTask {
    public final int kind;
    public final PdfReaderActivity activity;
    public ReaderTimerTask(PdfReaderActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // TimerTask runs on the Timer's background thread, so UI work has to be posted
                // with runOnUiThread.
                activity.runOnUiThread(new androidx.activity.b_2(24, this));
                break;
            default:
                final Handler handler = activity.handler;
                // Sending through the handler delivers the work on the handler's own thread.
                handler.sendEmptyMessage(0);
        }

    }
}
