package drawing;

import android.content.Context;
import android.widget.ImageView;

/**
 * The button shown on a selected figure; its tag holds the figure it deletes.
 */
public final class DeleteButton extends ImageView {
    public DeleteButton(Context context) {
        super(context);
    }
}
