/*
 * Async transform step that waits on the session's surface futures with a fixed five-second
 * timeout. The value passed in plays no part in the result, which comes entirely from the stored
 * session and futures.
 */
package app.background;

import java.util.ArrayList;
import java.util.List;

public final class SessionTimeoutStep implements futures.AsyncTransform {
    public final StreamingCaptureSession session;
    public final List futures;
    public final long timeoutMillis;

    public SessionTimeoutStep(StreamingCaptureSession session, ArrayList futures) {
        this.session = session;
        this.futures = futures;
        this.timeoutMillis = 5000L;
    }

    @Override
    public final app.listenable.FutureResult apply(Object input) {
        List list = (List) input;
        return StreamingCaptureSession.awaitSurfaces(this.session, this.futures, this.timeoutMillis);
    }
}
