/*
 * Adapts search results, held as TouchpointDocument items, to list rows for SearchLibraryFragment.
 * Every addAll re-sorts the whole list with VariableComparator(9), so rows never keep arrival
 * order. Rows reuse a cached view holder, and each bind resets the icon and progress state. It
 * then shows a thumbnail from disk, or starts a download that reports to a ThumbnailRunnable.
 * getFilter returns a new SearchFilter bound to this adapter on each call.
 */
package com.zalnolin.touchpoint.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;

import app.background.VariableComparator;
import app.touchpoint.document.TouchpointDocument;
import filters.SearchFilter;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;

import org.sccm.mobl.R;

public final class SearchResultAdapter extends ArrayAdapter {
    /**
     * Created from the first parent passed to getView and reused afterwards.
     */
    public LayoutInflater inflater;
    public final SearchLibraryFragment owner;
    public static final int DEFAULT_ITEM_TYPE = 0;

    public SearchResultAdapter(SearchLibraryFragment fragment, TPMainActivity activity) {
        // The row layout given to super goes unused, because getView inflates its own layout.
        super(activity, android.R.layout.simple_list_item_1);
        owner = fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    public void addAll(Collection values) {
        super.addAll(values);
        // Sorts the combined list, old and new items together, after each batch is added.
        super.sort(new VariableComparator(9));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // A new row looks up its child views once and stores them in its tag; recycled rows read
        // them back.
        if (convertView == null) {
            // Inflate a layout from XML and return the holder
            convertView = inflater.inflate(R.layout.search_library_list_item_icon_text, parent, false);
            holder = new RowViewHolder();
            holder.title = (FMSTextView) convertView.findViewById(R.id.Text);
            holder.title.setTextColor(convertView.getContext().getResources().getColor(R.color.lancherTextColor));
            holder.subtitle = (FMSTextView) convertView.findViewById(R.id.CategoryText);
            holder.subtitle.setTextColor(convertView.getContext().getResources().getColor(R.color.lancherTextColor));
            holder.icon = (ImageView) convertView.findViewById(R.id.Icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.IconProgressBar);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.RelativeLayoutImage);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        boolean useKui = owner.getResources().getBoolean(R.bool.tp_library_use_kui);
        if (useKui) {
            // The flag comes from a resource, so every row, new or recycled, gets the same choice.
            holder.container.setVisibility(View.GONE);
        }

        TouchpointDocument node = (TouchpointDocument) getItem(position);
        // Recycled rows still carry the previous item's image and spinner, so both are reset
        // before binding.
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageDrawable(null);
        holder.progress.setVisibility(View.GONE);

        if (node != null) {
            Asset asset = node.thumbnail();
            if (asset != null) {
                ImageView icon = holder.icon;
                ProgressBar progress = holder.progress;
                progress.setVisibility(View.VISIBLE);
                // use the cached thumbnail if it is on disk, otherwise download it
                boolean cached;
                try {
                    // A null local URI or path throws here and counts as not cached.
                    cached = new File(asset.localUri.getPath()).exists();
                } catch (Exception e) {
                    cached = false;
                }
                if (cached) {
                    icon.setImageURI(asset.localUri);
                    progress.setVisibility(View.GONE);
                } else {
                    // The download callback receives this row's icon and progress bar along with
                    // the asset.
                    asset.download(4, new ThumbnailRunnable(this, progress, asset, icon, 0), null);
                }
            }

            holder.title.setText(node.title());
            String fullSubtitle = node.searchSubtitle();
            // TextUtils.isEmpty covers both null and empty subtitles, and either one hides the
            // subtitle line.
            if (!TextUtils.isEmpty(fullSubtitle)) {
                holder.subtitle.setText(fullSubtitle);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter(this, 0);
    }
}
