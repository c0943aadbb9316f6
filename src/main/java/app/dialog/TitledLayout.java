/*
 * Abstract RelativeLayout that carries a mutable title string for subclasses through a plain
 * getter and setter; the title starts null and the layout itself never reads it.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class TitledLayout extends RelativeLayout {

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TitledLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
