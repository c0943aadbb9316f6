package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item holder of a PreviewBarView: the served RecyclerView.ViewHolder.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {
    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
