package app.reader;

import android.os.Handler;
import android.os.Message;

import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.PdfViewerAction;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

/**
 * Handler callback of the PDF readers: any message fades out the page label. Kind 0 serves a
 * PdfReaderActivity, any other kind a PdfViewerFragment.
 */
public final class HandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public HandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 0:
                ((PdfReaderActivity) target).hidePageLabel();
                return true;
            default:
                new PdfViewerAction((PdfViewerFragment) target, 2).run();
                return true;
        }
    }
}
