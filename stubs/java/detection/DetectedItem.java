package detection;

/**
 * Stand-in for ML Kit's typed barcode value (ML Kit is not served): kind 0 holds a
 * vision.TextInfo, any other kind a vision.LinkInfo.
 */
public final class DetectedItem {
    public final int kind;
    public final Object value;

    public DetectedItem(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
