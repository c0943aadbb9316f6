/*
 * Handles list item clicks for three different fragments, chosen by mode, so the fragment field
 * must be of the type that mode casts it to. Mode 0 treats it as the bookmarks fragment and
 * dismisses the modal, passing a login-link runnable built from the tapped bookmark. Mode 1
 * expands or collapses the container of the tapped row. Any other mode treats it as the locations
 * list and passes the position to its data source, if one is set.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsListFragment;
import com.zalnolin.touchpoint.model.Bookmark;

import org.sccm.mobl.R;

import app.locations.StoreSelectionListener;
import app.touchpoint.handlers.LoginLinkRunnable;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
  public final androidx.fragment.app.p_2 fragment;
  public final int mode;

  public ItemClickListener(int mode, androidx.fragment.app.p_2 fragment){
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, final int position, long id) {
    BookmarksFragment bmF;
    Bookmark bm;
    switch (mode) {
      case 0:
        bmF = (BookmarksFragment) fragment;
        bm = (Bookmark) bmF.listView.getAdapter().getItem(position);
        bmF.dismissModal(true, new LoginLinkRunnable(bmF, 8, bm));
        break;
      case 1:
        // Set the image view resource after checking the visibility of the container
        int drawableResource;
        // Only positions 1, 2 and 3 are expandable rows; a click on any other position changes
        // nothing.
        switch(position) {
          case 1:
          case 2:
          case 3:
            LinearLayout row = (LinearLayout) v;
            ImageView imageView = row.findViewById(R.id.expand_button);
            LinearLayout container = row.findViewById(R.id.container);
            // The icon follows the new state: an expanded container gets the expand-less drawable,
            // and a collapsed one gets the expand-more drawable.
            if (container.getVisibility() == View.GONE) {
              container.setVisibility(View.VISIBLE);
              drawableResource = R.drawable.fms_expand_less;
            } else {
              container.setVisibility(View.GONE);
              drawableResource = R.drawable.fms_expand_more;
            }
            imageView.setImageResource(drawableResource);
            break;

          default:
        }
        break;
      default:
        // Simply notify the data source that the store at the position indicated has been selected
      TPLocationsListFragment llF = (TPLocationsListFragment) fragment;
      StoreSelectionListener selectionListener  = llF.dataSource;
      if (selectionListener != null) {
        selectionListener.onStoreSelected(position);
      }
    }
  }
}
