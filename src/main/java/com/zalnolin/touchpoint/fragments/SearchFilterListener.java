/*
 * Updates the search screen after a filter pass finishes. The tips and previous-search panels are
 * always hidden. The results list is then shown when the filter produced any items, and the
 * no-results panel is shown when the count is zero.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.Filter;

public final class SearchFilterListener implements Filter.FilterListener {
  public final SearchLibraryFragment searchFragment;

  public SearchFilterListener(SearchLibraryFragment searchFragment){
    this.searchFragment = searchFragment;
  }

  @Override
  public void onFilterComplete(int i) {
    searchFragment.tipsLayout.setVisibility(View.GONE);
    searchFragment.previousSearchLayout.setVisibility(View.GONE);
    if(i == 0) {
      searchFragment.resultsList.setVisibility(View.GONE);
      searchFragment.noResultsLayout.setVisibility(View.VISIBLE);
    } else {
      searchFragment.resultsList.setVisibility(View.VISIBLE);
      searchFragment.noResultsLayout.setVisibility(View.GONE);
    }
  }
}
