/*
 * Extends Path and records each lineTo and moveTo point as a PathSegment before passing the call
 * on to Path. reset clears both the Path and the list. translate, scale and toString work only on
 * the recorded list and leave the inherited Path contents as they were.
 */
package app.figure2;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

import app.background.DialogHelper;

/** @noinspection UCD*/
public final class SegmentPath extends Path implements Serializable {

    /**
     * Raw list. The loops cast each element to PathSegment, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList segments = new ArrayList();

    /**
     * Shifts each recorded point by whole units. A segment at (10,20) moved by (5,-3) ends at
     * (15,17).
     */
    public final void translate(final int xAmount, final int yAmount) {
        for(Object o : segments) {
            PathSegment segment = (PathSegment) o;
            // type codes checked through DialogHelper: 1 for line segments, 2 for move segments
            int type = segment.kind == PathSegment.LINE_SEGMENT ? 1 : 2;
            // Both branches apply the same update, so the segment kind does not change the
            // arithmetic.
            if (DialogHelper.matches(type, 2)) {
                segment.x = segment.getX() + xAmount;
                segment.y = segment.y + yAmount;
            } else
            if (DialogHelper.matches(type, 1)) {
                segment.x = segment.getX() + xAmount;
                segment.y = segment.y + yAmount;
            }
        }
    }

    /**
     * Multiplies each point about the origin. A segment at (10,20) scaled by (2, 0.5) ends at
     * (20,10).
     */
    public final void scale(final float xScaleAmount, final float yScaleAmount) {
        for(Object o : segments) {
            PathSegment segment = (PathSegment) o;
            // type codes checked through DialogHelper: 1 for line segments, 2 for move segments
            int type = segment.kind == PathSegment.LINE_SEGMENT ? 1 : 2;
            if (DialogHelper.matches(type, 2)) {
                segment.x = segment.getX() * xScaleAmount;
                segment.y = segment.y * yScaleAmount;
            } else
            if (DialogHelper.matches(type, 1)) {
                segment.x = segment.getX() * xScaleAmount;
                segment.y = segment.y * yScaleAmount;
            }
        }
    }

    @Override
    public final void lineTo(float x, float y) {
        // Recording before the super call keeps the list in the same order as the path commands.
        this.segments.add(new PathSegment(x, y, PathSegment.LINE_SEGMENT));
        super.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        this.segments.add(new PathSegment(x, y, PathSegment.MOVE_SEGMENT));
        super.moveTo(x, y);
    }


    @Override
    public final void reset() {
        // Clearing both keeps the list and the path in step.
        super.reset();
        segments.clear();
    }

    @Override
    public final String toString() {
        // Joins only the x values, with no separator. Points with x 1.0 and 2.5 give "1.02.5", and
        // an empty list gives "".
        String s = "";
        for(Object o : segments) {
            PathSegment segment = (PathSegment) o;
            // type codes checked through DialogHelper: 1 for line segments, 2 for move segments
            int type = segment.kind == PathSegment.LINE_SEGMENT ? 1 : 2;
            if (DialogHelper.matches(type, 2)) {
                s += segment.getX();
                continue;
            }
            else
            if (DialogHelper.matches(type, 1)) {
                s += segment.getX();
                continue;
            }
        }
        return s;
    }
}
