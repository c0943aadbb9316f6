/*
 * Keeps the document viewer in step with its pager when the selected page changes. The new page's
 * document is looked up in the adapter's list, and its image is loaded into the page view tagged
 * with that document. When the counter is expanded, the counter text and description are refreshed
 * from the pager's current item.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import app.touchpoint.document.TouchpointDocument;
import pager.PageChangeCallback;

import org.sccm.mobl.R;

public final class PageChangeListener implements PageChangeCallback {
  public final DocumentViewerFragment host;

  public PageChangeListener (DocumentViewerFragment host) {
    this.host = host;
  }

  @Override
  public void onPageChanged(int position) {
    // Load the image of the newly selected page into its image view
    if (host.viewPager.getAdapter() != null) {
      ArrayList<TouchpointDocument> docs = ((ImagePagerAdapter) host.viewPager.getAdapter()).documents;
      // A position past the end of the adapter's list yields null, and then no image is loaded.
      TouchpointDocument currentDoc = (position > (docs.size() - 1)) ? null : docs.get(position);
      View v = host.viewPager.findViewWithTag(currentDoc);
      if (v !=null && currentDoc != null) {
        ImageView iv = v.findViewById(R.id.image_view);
        host.loadImage(iv, currentDoc);
      }
    }

    if (host.counterExpanded) {
      int currentPosition = host.viewPager.getCurrentItem();

      // Update the counter text
      String counterText = (currentPosition + 1) + "/" + host.documents.size();
      host.counterText.setText(counterText);

      // Update the displayed description for this image
      host.detailedDescription.setText(((TouchpointDocument) host.documents.get(currentPosition)).detailedDescription());
    }
  }
}
