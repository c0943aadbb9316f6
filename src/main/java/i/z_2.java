/*
 * An edit-text whose only constructor is the two-argument one that layout inflation calls.
 */
package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** AppCompatEditText under its R8 name. */
public class z_2 extends AppCompatEditText {
    public z_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
