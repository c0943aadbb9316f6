package reader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view showing a rendered page bitmap or a page thumbnail.
 */
public class ThumbnailView extends ImageView {
    public ThumbnailView(Context context) {
        super(context);
    }
}
