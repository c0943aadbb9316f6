/*
 * A button that only passes the two inflation constructors on to AppCompatButton, so it can be
 * named in layout XML.
 */
package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** AppCompatButton under its R8 name. */
public class s_2 extends AppCompatButton {
    public s_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public s_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
