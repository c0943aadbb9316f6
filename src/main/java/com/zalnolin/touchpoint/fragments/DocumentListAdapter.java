/*
 * Shows bookmarks as list rows with a thumbnail, the bookmarked document's title and the date it
 * was added. getView reuses inflated rows through a ListItemViewHolder kept in each row's tag. A
 * thumbnail whose local file isDocumentCached finds is shown at once; otherwise a download is
 * started and handed a ThumbnailLoadRunnable, which moves to the UI thread through owner to set
 * the image. isDocumentCached is static so that runnable can repeat the same check later.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.Node;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import org.sccm.mobl.R;

public final class DocumentListAdapter extends ArrayAdapter<Bookmark> {

    /**
     * Fragment whose runOnUiThread ThumbnailLoadRunnable uses to get back to the UI thread.
     */
    public final BookmarksFragment owner;
    /**
     * Created from the parent's context on the first getView call and reused for later rows.
     */
    public LayoutInflater layoutInflater;

    public DocumentListAdapter(final BookmarksFragment owner,
                               final FragmentActivity activity) {
        super(activity, android.R.layout.simple_list_item_1);
        this.owner = owner;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(parent.getContext());
        }

        ListItemViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated, its children are found
        // once and kept in the tag; otherwise the tag already holds that row's holder.
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.bookmarks_list_item_icon_text, parent, false);

            holder = new ListItemViewHolder();
            holder.textView = view.findViewById(R.id.Text);
            holder.textView.setTextColor(view.getContext().getResources().getColor(R.color.lancherTextColor));

            holder.dataTextView = view.findViewById(R.id.DataText);
            holder.dataTextView.setTextColor(view.getContext().getResources().getColor(R.color.lancherTextColor));

            holder.icon = view.findViewById(R.id.Icon);
            holder.progressBar = view.findViewById(R.id.IconProgressBar);

            view.setTag(holder);
        }
        else {
            holder = (ListItemViewHolder) view.getTag();
        }

        final Bookmark bookmark = this.getItem(position);

        if (bookmark != null) {
            // Icon, image and progress bar are reset on every bind, since a recycled row still
            // shows the last bookmark's thumbnail state.
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(null);
            holder.progressBar.setVisibility(View.GONE);
            final Node document = bookmark.document;
            if (document != null) {
                final Asset thumbnailAsset = document.thumbnail();
                if (thumbnailAsset != null) {
                    final ImageView imageView = holder.icon;
                    final ProgressBar progressBar = holder.progressBar;
                    // The bar shows while a thumbnail is pending; a cached file hides it at once,
                    // and after a download ThumbnailLoadRunnable hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    if (DocumentListAdapter.isDocumentCached(thumbnailAsset)) {
                        imageView.setImageURI(thumbnailAsset.localUri);
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        // Mode 0 makes the runnable post a copy of itself to the UI thread when it
                        // runs.
                        thumbnailAsset.download(4, new ThumbnailLoadRunnable(this, progressBar, thumbnailAsset, imageView, 0), null);
                    }
                }
            }
            // A bookmark with no document gets an empty title and no icon image.
            holder.textView.setText(document != null ? document.title() : "");
            // Formats dateAdded as two-digit month, day and year separated by slashes; a new
            // format is built for each row.
            final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
            holder.dataTextView.setText(dateFormat.format(bookmark.dateAdded));
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void sort(final Comparator<? super Bookmark> comparator) {
        super.sort(comparator);
    }

    /**
     * True only when asset is non-null and a file exists at its localUri path; a null asset gives
     * false.
     */
    public static boolean isDocumentCached(final Asset asset) {
        boolean result = false;
        try {
            if (asset != null) {
                final String localUriPath = asset.localUri.getPath();
                final File file = new File(localUriPath);
                result = file.exists();
            }
        } catch (final Exception e) {
            // an unusable local path counts as not cached
        }

        return result;
    }

}
