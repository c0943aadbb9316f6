/*
 * Holds one recorded path point, tagged as coming from a line-to or a move-to. SegmentPath creates
 * these and later shifts or scales them.
 */
package app.figure2;

import java.io.Serializable;

/** @noinspection unused, UCD */
public final class PathSegment implements Serializable, Segment {

    public static final int LINE_SEGMENT = 0;
    public static final int MOVE_SEGMENT = 1;

    public final int kind;

    public float x;
    public float y;

    public PathSegment(final float x, final float y, final int type) {
        this.kind = type;
        this.x = x;
        this.y = y;
    }

    /**
     * Every kind, unknown ones included, returns x.
     */
    public final float getX() {
        switch (kind) {
            case LINE_SEGMENT :
            case MOVE_SEGMENT :
            default:
                return x;
        }
    }
}
