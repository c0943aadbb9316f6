/*
 * Keeps one page's drawing history: the figures shown on screen, an undo stack of recorded
 * versions, a redo stack, and a backup snapshot taken by commit. addFigure starts a new branch of
 * edits, and updateScale rescales every list together when the surface size changes. markSelected
 * and clearSelection set the selected flag, matching figures by createdTime. Undo and redo
 * elsewhere treat figures that share a createdTime as versions of one figure. The three stacks are
 * synchronized lists, while figures is a plain list that is locked only inside updateScale.
 */
package app.figure;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import app.core.AppLog;
import app.figure2.Figure;
import app.figure2.PathFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FigureHistory {
    public final int index;
    public boolean changed = false;
    public final ArrayList figures;
    public final List redoStack;
    public final List undoStack;
    public final List backup;

    /**
     * index is stored as given and only appears in the log output of updateScale.
     */
    public FigureHistory(final int index) {
        this.index = index;
        figures = new ArrayList();
        redoStack = Collections.synchronizedList(new ArrayList());
        undoStack = Collections.synchronizedList(new ArrayList());
        backup = Collections.synchronizedList(new ArrayList());
    }

    public final void addFigure(final Figure figure) {
        Log.v("add:", "new figure" + figure);
        // A new figure makes earlier undone steps unreachable, so the redo stack is emptied before
        // the figure is recorded.
        redoStack.clear();
        figures.add(figure);
        // The undo stack receives the result of copy(false), not the shown object, and undo later
        // finds the matching shown figure again by createdTime.
        undoStack.add(figure.copy(false));
    }

    /**
     * Returns the x and y factors from the stored size to the given size, or 1,1 when no scaling
     * happens. For example, stored 1000x2000 and new 500x1000 give larger/smaller ratios of 2,
     * both inverted for shrinking, so the result is 0.5, 0.5.
     */
    public final PointF updateScale(Context context, int width, int height) {
        PointF ret = new PointF(1.0f, 1.0f);
        int lastWidth = CommandManager.getInstance(context).width;
        int lastHeight = CommandManager.getInstance(context).height;
        AppLog.verbose("CM Last Command Manager w,h =" + index + "," + lastWidth + ", " + lastHeight);
        AppLog.verbose("CM New w,h =" + index + "," + width + ", " + height);
        // Scaling runs only when both width and height differ from the stored values; a change in
        // just one dimension returns 1,1 and leaves every list untouched.
        if (width != lastWidth && height !=  CommandManager.getInstance(context).height) {
            // Larger over smaller is always at least 1, and it is inverted when shrinking. With a
            // stored -1 the ratio becomes negative, and a zero dimension divides by zero.
            float horizontalScaler = ((float)Math.max(lastWidth, width)) / ((float)Math.min(lastWidth, width));
            if (width < lastWidth) {
                horizontalScaler = 1.0f / horizontalScaler;
            }
            float verticalScaler = ((float)Math.max(lastHeight, height)) / ((float)Math.min(lastHeight, height));
            if (height < lastHeight) {
                verticalScaler = 1.0f / verticalScaler;
            }
            // The static dash speed is shared by all figures and follows only the vertical factor.
            Figure.dashSpeed *= verticalScaler;
            if (figures != null) {
                synchronized (figures) {
                    for (Figure figure : (ArrayList<Figure>)figures) {
                        figure.scale(horizontalScaler, verticalScaler);
                    }
                }
            }
            if (redoStack != null) {
                synchronized (redoStack) {
                    for (Figure figure : (List<Figure>)redoStack) {
                        figure.scale(horizontalScaler, verticalScaler);
                    }
                }
            }
            if (undoStack != null) {
                synchronized (undoStack) {
                    for (Figure figure : (List<Figure>)undoStack) {
                        figure.scale(horizontalScaler, verticalScaler);
                    }
                }
            }
            if (backup != null) {
                synchronized (backup) {
                    for (Figure figure : (List<Figure>)backup) {
                        // A stroke's copy shares its path with the shown stroke, which is scaled above.
                        if (!(figure instanceof PathFigure)) {
                            figure.scale(horizontalScaler, verticalScaler);
                        }
                    }
                }
            }
            // The caller receives the same factors that were applied to the lists.
            ret.set(horizontalScaler, verticalScaler);
        }
        return ret;
    }

    /**
     * Sets selected on every shown figure whose createdTime equals the given figure's and clears
     * it on the rest, so the given figure only needs the same createdTime, not to be in the list.
     */
    public final void markSelected(final Figure selectedFigure) {
        for (int a = 0; a < this.figures.size(); ++a) {
            ((Figure)this.figures.get(a)).selected = ((Figure)this.figures.get(a)).createdTime == selectedFigure.createdTime;
        }
    }

    /**
     * The shown figures become the baseline that undo falls back to (backup).
     */
    public final void commit() {
        // Clearing and refilling under the list's own lock means that code synchronizing on backup
        // never sees it half rebuilt.
        synchronized (backup) {
            backup.clear();
            for (int a = 0; a < this.figures.size(); ++a) {
                backup.add(((Figure) this.figures.get(a)).copy(false));
            }
        }
    }

    /**
     * Clears the flag on every shown figure, whatever its current value.
     */
    public final void clearSelection() {
        for (int a = 0; a < this.figures.size() ; ++a) {
            ((Figure)this.figures.get(a)).selected = false;
        }
    }
}
