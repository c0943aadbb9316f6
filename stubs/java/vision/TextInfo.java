package vision;

/**
 * Stand-in for ML Kit's plain-text barcode value (ML Kit is not served).
 */
public final class TextInfo {
    public final String text;

    public TextInfo(String text) {
        this.text = text;
    }
}
