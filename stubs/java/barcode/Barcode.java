package barcode;

import android.graphics.Rect;

import detection.DetectedItem;

/**
 * Stand-in for ML Kit Barcode (ML Kit is not served): one decoded code. data is the typed value
 * (DetectedItem kind 0 text, 1 URL).
 */
public final class Barcode {
    public final String rawValue;
    public final Rect boundingBox;
    public final DetectedItem data;

    public Barcode(String rawValue, Rect boundingBox, DetectedItem data) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
        this.data = data;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
