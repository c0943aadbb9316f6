/*
 * Handles taps in the search screen's two lists, chosen by mode. Mode 0, for the results list,
 * records the current search text as the latest previous term, saves the whole list to preferences
 * as a JSON array, hides the keyboard and asks the main activity to open the tapped document. Any
 * other mode, for the previous-terms list, copies the tapped term into the search box and runs a
 * new search.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.touchpoint.document.TouchpointDocument;
import util.Preferences;
import util.DimensionUtils;

import org.json.JSONArray;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
  public final SearchLibraryFragment searchFragment;
  public final int mode;

  public SearchItemClickListener(SearchLibraryFragment searchFragment, int mode) {
    this.mode = mode;
    this.searchFragment = searchFragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    switch(mode){
      case 0:
        String currentSearchTerm = searchFragment.searchEditText.getText().toString();
        searchFragment.searchEditText.resultSelected = true;
        // The list is reloaded from storage before it is edited. Removing the term and then adding
        // it means a term already present moves to the end instead of appearing twice, so [a, b,
        // c] with b becomes [a, c, b].
        searchFragment.loadPreviousSearchTerms();
        // Move the current term to the end of the previous search terms
        searchFragment.previousSearchTerms.remove(currentSearchTerm);
        searchFragment.previousSearchTerms.add(currentSearchTerm);
        JSONArray newPreviousSearch = new JSONArray();
        for (Object searchTerm: searchFragment.previousSearchTerms) {
          newPreviousSearch.put((String) searchTerm);
        }
        Preferences.putString("fms_preferences", "previousSearchTerms", newPreviousSearch.toString());

        TouchpointDocument d = (TouchpointDocument) searchFragment.resultsList.getAdapter().getItem(position);
        DimensionUtils.hideKeyboard(v);
        // The document opens only when the host activity is the main activity; otherwise the term
        // is still saved but nothing opens.
        if(searchFragment.O() != null && searchFragment.O() instanceof TPMainActivity) {
          ((TPMainActivity) (searchFragment.O())).openDocument(d, null, null);
        }
        break;
      default:
        // Clicking on an item from the previously used search terms list simply updates the search text and
        // performs a new search
        String previousTerm = (String) searchFragment.previousSearchList.getAdapter().getItem(position);
        searchFragment.searchEditText.setText(previousTerm);
        searchFragment.performSearch();
    }
  }
}
