/*
 * Drives the library search screen. Text in the search field runs through a SearchFilter taken
 * from the results adapter, and results go to a SearchFilterListener; with no text, the tips panel
 * shows instead. Previous search terms are read once from preferences as a JSON array into an
 * insertion-ordered set. That set decides whether the history icon appears and whether the tips
 * text carries an inline history icon. A search starts by itself only when the field holds at
 * least two characters, both when the view is created and in m0.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.notification.ClickHandler;
import app.core.FMSApplication;
import app.core.AppLog;
import filters.SearchFilter;
import drawing.EditorActionHandler;
import util.Preferences;
import app.push.TaskRunnable;
import app.dialog.TextWatcherAdapter;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.controls.TPSearchEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.sccm.mobl.R;

public class SearchLibraryFragment extends TouchpointBaseFragment {
    final public static int DEFAULT_STATE = 0;

    public ListView resultsList;
    public RelativeLayout tipsLayout;
    public FMSTextView tipsText;
    public RelativeLayout noResultsLayout;
    public FMSButton webSearchButton;
    public LinearLayout previousSearchLayout;
    public ListView previousSearchList;
    /**
     * The same view that onViewCreated receives, so lookups through it or through that parameter
     * reach one hierarchy.
     */
    public View rootView;
    public TPSearchEditText searchEditText;
    /**
     * Fetched once in onViewCreated and reused; getFilter builds a new SearchFilter on each call,
     * so this is the single instance every search goes through. Null makes performSearch fall back
     * to the tips.
     */
    public SearchFilter resultFilter;
    // A LinkedHashSet keeps the terms unique and in insertion order.
    public LinkedHashSet <String> previousSearchTerms = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.search_library_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TPMainActivity activity = (TPMainActivity) getActivity();
        // Without an activity nothing is set up, and every view field stays null.
        if (activity == null) {
            return;
        }
        setTitle2(this.getString(R.string.tp_search_library_title));

        resultsList = (ListView) rootView.findViewById(R.id.ListViewSearchResult);
        SearchResultAdapter resultsAdapter = new SearchResultAdapter(this, activity);
        resultsList.setAdapter(resultsAdapter);
        // Result rows and history rows share one listener class, told apart by codes 0 and 1.
        resultsList.setOnItemClickListener(new SearchItemClickListener(this, 0));

        previousSearchLayout = (LinearLayout)view.findViewById(R.id.searchPreviousLayout);
        previousSearchList = (ListView)view.findViewById(R.id.searchPreviousListView);
        TableCellAdapter previousSearchAdapter = new TableCellAdapter(activity, android.R.layout.simple_list_item_1);
        previousSearchList.setAdapter(previousSearchAdapter);
        previousSearchList.setOnItemClickListener(new SearchItemClickListener(this, 1));

        tipsLayout = (RelativeLayout)view.findViewById(R.id.searchTipsLayout);
        tipsText = (FMSTextView)view.findViewById(R.id.searchTipsTextView);
        noResultsLayout = (RelativeLayout)view.findViewById(R.id.searchNoResultsLayout);
        FMSTextView noResultsText = (FMSTextView)view.findViewById(R.id.searchNoResultsTextView);
        webSearchButton = (FMSButton)view.findViewById(R.id.searchNoResultsButton);
        webSearchButton.setOnClickListener(new ClickHandler(this, 7, activity));
        // The web search button keeps its layout visibility unless the tp_search_web_button
        // resource is true.
        if (getResources().getBoolean(R.bool.tp_search_web_button)) {
            webSearchButton.setVisibility(View.VISIBLE);
        }

        RelativeLayout mainLayout = (RelativeLayout)rootView.findViewById(R.id.mainLayout);

        Object colorLock = q0.g_2.a;
        mainLayout.setBackgroundColor(q0.d_2.a(
            activity, R.color.tp_audio_bg));

        //perform search on enter
        SearchResultAdapter adapter = ((SearchResultAdapter) resultsList.getAdapter());
        resultFilter = adapter == null ? null : (SearchFilter) adapter.getFilter();

        searchEditText = (TPSearchEditText)rootView.findViewById(R.id.searchText);

        searchEditText.setListenerLeft(new OperationDelegate(this));

        searchEditText.setListenerRight(new OperationDelegate(this));

        // Action for the history icon
        searchEditText.searchAction = new TaskRunnable(5, this);

        // history icon hidden if there are no previous searches
        loadPreviousSearchTerms();
        ArrayList <String> searchList = new ArrayList<String>(previousSearchTerms);
        // TPSearchEditText runs searchAction, task 5, when the history icon is released. This
        // flag, true only when saved terms exist, must be set before setClearIconVisible(false)
        // below, which reads it to place or clear the icon.
        searchEditText.showSearchIcon = !searchList.isEmpty();

        searchEditText.setClearIconVisible(false);
        searchEditText.addTextChangedListener(new TextWatcherAdapter(2,this));

        // Turn off keyboard suggestions.
        searchEditText.setInputType(
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchEditText.setOnEditorActionListener(
            new EditorActionHandler(1, this));

        // showSearchTips always shows the tips panel; the block below also hides the other panels
        // when the field starts empty.
        showSearchTips();
        if (searchEditText.getText().toString().isEmpty()) {
            tipsLayout.setVisibility(View.VISIBLE);
            previousSearchLayout.setVisibility(View.GONE);
            noResultsLayout.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
        }

        // Start with a search term passed in the arguments
        if (this.I != null) {
            // Setting the text here also reaches the text watcher added above.
            String searchString = this.I.getString("term");
            if (searchString != null) {
                searchEditText.setText(searchString);
            }
        }

        // Perform search, or show keyboard.
        if (searchEditText.getText().length() >= 2) {
            // Two characters is the threshold: "a" only opens the keyboard, while "ab" searches at
            // once.
            performSearch();
        } else {
            // Focus is requested first so showSoftInput targets a focused field.
            searchEditText.requestFocus();
            InputMethodManager mgr = (InputMethodManager)FMSApplication.getInstance().
                                         getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void performSearch() {
        SearchResultAdapter adapter = ((SearchResultAdapter) resultsList.getAdapter());
        if (adapter == null) {
            return;
        }
        String filter = searchEditText.getText().toString();
        // Filter.filter runs the matching on a worker thread and reports back on the UI thread;
        // empty text or a missing filter shows the tips instead.
        if (resultFilter != null && !filter.isEmpty()) {
            resultFilter.filter(filter, new SearchFilterListener(this));
        } else {
            showSearchTips();
        }
    }

    @Override
    public void m0() {
        super.m0();
        // Repeats the search after super.m0, under the same two-character threshold used in
        // onViewCreated.
        if (searchEditText.getText().length() >= 2) {
            performSearch();
        }
    }

    /**
     * The search field's clear icon: the text is already empty, so the tips show again.
     */
    public void onClearIconTapped() {
        showSearchTips();
    }

    /**
     * The search field's left icon runs the search with the current text.
     */
    public void onLeftIconTapped() {
        performSearch();
    }

    public void showSearchTips() {
        SearchResultAdapter adapter = (SearchResultAdapter) resultsList.getAdapter();
        if (adapter == null) {
            return;
        }

        // Clearing the adapter removes any earlier results before the tips show.
        adapter.clear();
        tipsLayout.setVisibility(View.VISIBLE);

        // The terms are cached after the first load, so later changes to the stored preference are
        // not read here.
        loadPreviousSearchTerms();
        ArrayList <String> searchList = new ArrayList<String>(previousSearchTerms);
        if (searchList.isEmpty()) {
            // if there is nothing in the search list just show the string unchanged
            tipsText.setText(R.string.tp_search_tips);
        } else {
            String text = this.getString(R.string.tp_search_tips_with_history);
            // if there is something there look for the code word "(clock)" and replace it
            // with the history drawable
            final String constLookingFor = "(clock)";
            final int REPLACE_WITH_ICON_ID = R.drawable.fms_history;
            // lastIndexOf picks the final "(clock)": in "Tap (clock) to reuse" it returns 4, and
            // the span covers 4 to 11, the seven placeholder characters.
            int index = text.lastIndexOf(constLookingFor);
            SpannableStringBuilder stringBuilder =
                new SpannableStringBuilder().append(text);
            final androidx.fragment.app.s_2 host = this.V;
            stringBuilder.setSpan(
                new ImageSpan(host == null ? null : host.F, REPLACE_WITH_ICON_ID), index,
                index + constLookingFor.length(), 0);
            tipsText.setText(stringBuilder);
        }
    }

    // load the user's previous search terms from preferences.
    public void loadPreviousSearchTerms() {
        // Loads lazily once; a non-null set means the terms were already read.
        if (previousSearchTerms != null) {
            return;
        }
        previousSearchTerms = new LinkedHashSet<String>();
        String prefString =
            Preferences.getString("fms_preferences", "previousSearchTerms");
        try {
            JSONArray psArray = new JSONArray(prefString);
            for (int i = 0; i < psArray.length(); i++) {
                String oneString = psArray.getString(i);
                previousSearchTerms.add(oneString);
            }
        } catch (Throwable exception) {
            // Any parse failure is logged at level 1 and leaves the set with the terms read before
            // it, possibly none.
            AppLog.write(
                1, "Error while loading previous search terms",
                exception);
        }
    }
}
