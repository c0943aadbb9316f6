package render;

/**
 * Render status of a PdfCore: 0 idle, 1 rendering, 2 closed (renders are skipped).
 */
public final class RenderState {
    public volatile int status = 0;
}
