package storage;

import android.graphics.Rect;

import app.figure.FigureHistory;
import app.figure2.ArrowFigure;
import app.figure2.Figure;
import app.figure2.PathFigure;
import app.figure2.PathSegment;
import app.figure2.RectFigure;
import app.figure2.SegmentPath;
import app.figure2.TextFigure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The annotation files of one page. objectsPath holds the serialized figures; infoPath what Java
 * serialization loses of them (paint colours and sizes, live path geometry, rect bounds) and the
 * page size they were drawn at, so they can be scaled to the size they are loaded at.
 */
public final class AnnotationStore {
    public String objectsPath;
    public String infoPath;

    /**
     * Writes both files. Rect bounds are not serializable; they are left out while writing and
     * rebuilt from the corners when drawn.
     */
    public final void save(FigureHistory history, int width, int height) throws IOException {
        ArrayList figures = history.figures;
        ArrayList info = new ArrayList();
        info.add(new int[]{width, height});
        ArrayList<Rect> rects = new ArrayList<Rect>();
        for (Object o : figures) {
            Figure figure = (Figure) o;
            if (figure instanceof PathFigure) {
                PathFigure f = (PathFigure) figure;
                info.add(new double[]{f.paint.getColor(), f.paint.getStrokeWidth()});
            } else if (figure instanceof TextFigure) {
                TextFigure f = (TextFigure) figure;
                info.add(new double[]{f.paint.getColor(), f.paint.getTextSize()});
            } else if (figure instanceof ArrowFigure) {
                ArrowFigure f = (ArrowFigure) figure;
                info.add(new double[]{f.strokePaint.getColor(), f.strokePaint.getStrokeWidth()});
            } else {
                info.add(new double[]{0, 0});
            }
            if (figure instanceof RectFigure) {
                rects.add((Rect) ((RectFigure) figure).bounds.value);
                ((RectFigure) figure).bounds.value = null;
            }
        }
        try {
            ObjectOutputStream objects = new ObjectOutputStream(new FileOutputStream(objectsPath));
            try {
                objects.writeObject(figures);
            } finally {
                objects.close();
            }
            ObjectOutputStream infoOut = new ObjectOutputStream(new FileOutputStream(infoPath));
            try {
                infoOut.writeObject(info);
            } finally {
                infoOut.close();
            }
        } finally {
            int r = 0;
            for (Object o : figures) {
                if (o instanceof RectFigure) {
                    ((RectFigure) o).bounds.value = rects.get(r++);
                }
            }
        }
    }

    /**
     * Restores what serialization lost and scales the figures from the saved page size to
     * width x height.
     */
    public static void applyInfo(ArrayList figures, ArrayList info, int width, int height) {
        for (int i = 0; i < figures.size(); i++) {
            Figure figure = (Figure) figures.get(i);
            double[] values = i + 1 < info.size() ? (double[]) info.get(i + 1) : new double[]{0, 0};
            int color = (int) values[0];
            if (figure instanceof PathFigure) {
                PathFigure f = (PathFigure) figure;
                PathFigure fresh = new PathFigure((int) values[1], color);
                fresh.paint.setStrokeWidth((float) values[1]);
                f.paint = fresh.paint;
                f.outlinePaint = fresh.outlinePaint;
                f.path = rebuild(f.path);
            } else if (figure instanceof TextFigure) {
                TextFigure f = (TextFigure) figure;
                TextFigure fresh = new TextFigure((int) values[1], color);
                f.paint = fresh.paint;
                f.outlinePaint = fresh.outlinePaint;
            } else if (figure instanceof ArrowFigure) {
                ArrowFigure f = (ArrowFigure) figure;
                ArrowFigure fresh = new ArrowFigure(color);
                fresh.strokePaint.setStrokeWidth((float) values[1]);
                f.strokePaint = fresh.strokePaint;
                f.fillPaint = fresh.fillPaint;
                f.outlinePaint = fresh.outlinePaint;
                f.arrowPath = rebuild(f.arrowPath);
            } else if (figure instanceof RectFigure) {
                RectFigure f = (RectFigure) figure;
                f.bounds.value = new Rect();
                f.outlinePaint = new RectFigure(f.fillColor).outlinePaint;
            }
        }
        int[] size = (int[]) info.get(0);
        if (size[0] > 0 && size[1] > 0 && (size[0] != width || size[1] != height)) {
            for (Object o : figures) {
                ((Figure) o).scale((float) width / size[0], (float) height / size[1]);
            }
        }
    }

    /** A read SegmentPath has its segments but an empty Path: replays them into a new one. */
    public static SegmentPath rebuild(SegmentPath read) {
        SegmentPath path = new SegmentPath();
        for (Object o : read.segments) {
            PathSegment segment = (PathSegment) o;
            if (segment.kind == PathSegment.MOVE_SEGMENT) {
                path.moveTo(segment.x, segment.y);
            } else {
                path.lineTo(segment.x, segment.y);
            }
        }
        return path;
    }
}
