package vision;

/**
 * Stand-in for ML Kit Barcode.UrlBookmark (ML Kit is not served); text is the URL.
 */
public final class LinkInfo {
    public final String text;

    public LinkInfo(String text) {
        this.text = text;
    }
}
