package app.figure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectFigureTest {

    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

    /** A rectangle drawn by dragging is hit inside its bounds; selected, its corner handles move it. */
    @Test
    public void drawnRectangleIsHitAndResizedByItsHandles() {
        RectFigure figure = new RectFigure(Color.BLUE);
        figure.start(100, 80, 5, Color.BLUE);
        figure.dragTo(20, 10);
        figure.draw(canvas, 1f);

        assertTrue(figure.containsPoint(50, 50));
        assertFalse(figure.containsPoint(150, 50));
        assertEquals(-1, figure.handleAt(20, 10));

        figure.selected = true;
        figure.draw(canvas, 1f);
        // (20, 10) is the figure's opposite corner, which is handle 3 (bottom right by its own naming)
        assertEquals(3, figure.handleAt(20, 10));
        figure.moveHandle(200, 150, 3);
        figure.draw(canvas, 1f);
        assertTrue(figure.containsPoint(150, 120));
        assertEquals(3, figure.handleAt(200, 150));
    }

    /** Moving a figure moves its handles with it; a copy keeps the geometry. */
    @Test
    public void translateMovesFigureAndHandles() {
        RectFigure figure = new RectFigure(Color.RED);
        figure.start(10, 10, 5, Color.RED);
        figure.dragTo(60, 40);
        figure.selected = true;
        figure.draw(canvas, 1f);

        figure.translate(100, 100);
        figure.draw(canvas, 1f);
        assertTrue(figure.containsPoint(130, 130));
        assertFalse(figure.containsPoint(30, 30));
        assertEquals(1, figure.handleAt(110, 110));

        RectFigure copy = (RectFigure) figure.copy(true);
        assertTrue(copy.hidden);
        assertEquals(figure.getCenter(), copy.getCenter());
    }
}
