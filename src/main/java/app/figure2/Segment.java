package app.figure2;

/**
 * One element of a SegmentPath.
 */
public interface Segment {
    float getX();
}
