/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, inset by the padding of a
 * given LinearLayout and sized from that layout's current width and height rather than from the
 * view passed in.
 */
package app.buttons;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public final class RoundedOutlineProvider extends ViewOutlineProvider {

  public final LinearLayout layout;
  public final float cornerRadius;

  public RoundedOutlineProvider(LinearLayout layout, float cornerRadius) {
    this.layout = layout;
    this.cornerRadius = cornerRadius;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    Rect paddingRect = new Rect(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom());
    Rect vieRect = new Rect(0, 0, layout.getWidth(), layout.getHeight());

    int insetLeft = paddingRect.left;
    int insetTop = paddingRect.top;
    // The right and bottom edges are the layout size minus the matching padding: a 300×100 layout
    // with 10 pixels of padding on every side gives the rectangle (10,10)–(290,90).
    int insetRight = vieRect.right - paddingRect.right;
    int insetBottom = vieRect.bottom - paddingRect.bottom;

    outline.setRoundRect(
            insetLeft,
            insetTop,
            insetRight,
            insetBottom,
            cornerRadius);
  }
}
