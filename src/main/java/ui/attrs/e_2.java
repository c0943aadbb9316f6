package ui.attrs;

import androidx.constraintlayout.widget.ConstraintLayout;

/** ConstraintLayout.LayoutParams under its R8 name. */
public class e_2 extends ConstraintLayout.LayoutParams {
    public e_2(int width, int height) {
        super(width, height);
    }
}
