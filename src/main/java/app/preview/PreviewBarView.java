package app.preview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The reader's preview strip (and other section lists): the served RecyclerView.
 */
public class PreviewBarView extends RecyclerView {
    public PreviewBarView(Context context) {
        super(context);
    }
}
