/*
 * Attaches a completer to a streaming capture session and labels the resulting future. The kind
 * picks which session field receives the completer, and the returned string becomes the future's
 * description.
 */
package app.background;

public final class PendingFutureDescriber implements androidx.concurrent.futures.CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final StreamingCaptureSession session;

    public PendingFutureDescriber(StreamingCaptureSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final String attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
        int currentKind = this.kind;
        StreamingCaptureSession currentSession = this.session;
        // Kind 0 fills the start-streaming slot, and every other kind fills the closing-surface
        // slot, replacing any completer already stored there.
        switch (currentKind) {
            case 0:
                currentSession.startStreamingCompleter = completer;
                return "StartStreamingFuture[session=" + currentSession + "]";
            default:
                currentSession.closingSurfaceCompleter = completer;
                return "ClosingDeferrableSurfaceFuture[session=" + currentSession + "]";
        }
    }
}
