package app.preview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycler.SectionViewHolder;

/**
 * Adapter of a PreviewBarView: the served RecyclerView.Adapter, with holders made for the bar
 * alone. refresh(), stop() and reset() redraw every item.
 */
public abstract class BarTimer extends RecyclerView.Adapter<SectionViewHolder> {

    public abstract SectionViewHolder onCreateViewHolder(PreviewBarView parent);

    @Override
    public final SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((PreviewBarView) parent);
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void stop() {
        notifyDataSetChanged();
    }

    public final void reset() {
        notifyDataSetChanged();
    }
}
