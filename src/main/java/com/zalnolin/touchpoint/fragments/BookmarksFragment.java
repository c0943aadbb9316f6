/*
 * Lists the bookmarks that belong to the current library, with a segmented control that changes
 * the sort order and a panel shown instead when there are none. onViewCreated wires the close
 * button, the list adapter, the sort control and the item click listener, then runs the sort,
 * reload and empty-state steps. m0 runs the same three steps in the order reload, empty state,
 * sort, so the comparator is applied to the freshly loaded items. All three helpers read the
 * adapter from listView, and updateEmptyState also uses emptyLayout and sortControl, so they need
 * onViewCreated to have assigned those fields first.
 */
package com.zalnolin.touchpoint.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.LibraryManager;

import app.content.ColorResolver;
import app.content.ThemeHolder;
import app.res.ResourceCompat;
import app.res.ThreadLocalHolder;
import app.background.VariableComparator;
import app.dialog.ClickHandler;
import app.dialog.ToolbarButton;
import app.dialog.DispatchAdapter;

import org.sccm.mobl.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class BookmarksFragment extends TouchpointBaseFragment
{
   public static final int DEFAULT_SORT_ORDER;
   public ListView listView;
   /**
    * Chooses the comparator in sortBookmarks: true selects VariableComparator(6) and false selects
    * VariableComparator(7).
    */
   public boolean sortAscending = true;
   public FMSSegmentedControl sortControl;
   public LinearLayout emptyLayout;
   public View rootView;

   static
   {
      DEFAULT_SORT_ORDER = 0;
   }

   @Override
   public final void m0()
   {
      super.m0();

      reloadBookmarks();
      updateEmptyState();
      sortBookmarks();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      super.onCreateView(inflater,  container, savedInstanceState);
      // Inflate the layout and view for this fragment
      rootView = inflater.inflate(R.layout.bookmarks_layout, container, false);
      return rootView;
   }

   /**
    * Sets the background colour only while attached to an activity, then shows either the empty
    * panel or the sort control and list, never both. It needs rootView, listView, emptyLayout and
    * sortControl to be set.
    */
   public final void updateEmptyState()
   {
      RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
      FragmentActivity activity = getActivity();

      if (activity != null)
      {
         Object lock = ThemeHolder.lock;
         mainLayout.setBackgroundColor(ColorResolver.getColor(activity, R.color.tp_audio_bg));
      }

      DocumentListAdapter adapter = (DocumentListAdapter)listView.getAdapter();

      // A missing adapter is treated like an empty one, so the empty panel is also shown before an
      // adapter exists.
      if (adapter == null || adapter.isEmpty())
      {
         emptyLayout.setVisibility(View.VISIBLE);
         sortControl.setVisibility(View.GONE);
         listView.setVisibility(View.GONE);
      }
      else
      {
         emptyLayout.setVisibility(View.GONE);
         sortControl.setVisibility(View.VISIBLE);
         listView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onViewCreated(final View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      FragmentActivity activity = getActivity();

      // Without an activity the method returns before any view field is assigned, so listView,
      // sortControl and emptyLayout keep their earlier values.
      if (activity == null)
      {
         return;
      }

      String openBookmarkListTitle = getString(R.string.tp_bookmarks);
      FMSNavigationBar fmsNavigationBar = (FMSNavigationBar) view.findViewById(R.id.navigationBar);
      fmsNavigationBar.setTitle(openBookmarkListTitle);

      ArrayList<ToolbarButton> navigationBarItems = new ArrayList<>();
      ThreadLocal typedValue = ThreadLocalHolder.threadLocal;
      Drawable closeIcon = ResourceCompat.getDrawable(activity.getResources(), R.drawable.fms_x, null);
      ClickHandler closeAction = new ClickHandler(16, this);
      navigationBarItems.add(new ToolbarButton(activity, closeIcon, closeAction));

      fmsNavigationBar.setRightItems(navigationBarItems);

      // List view
      listView = (ListView) rootView.findViewById(R.id.ListViewBookmarks);
      listView.setAdapter(new DocumentListAdapter(this, activity));

      sortControl = (FMSSegmentedControl) rootView.findViewById(R.id.segmentedControlSort);
      sortControl.setOnValueChangedListener(new DispatchAdapter(9, this));

      emptyLayout = (LinearLayout) rootView.findViewById(R.id.LayoutNoBookmarks);

      // These calls come after listView, sortControl and emptyLayout are all assigned, because
      // updateEmptyState toggles all three.
      sortBookmarks();
      reloadBookmarks();
      updateEmptyState();

      FMSTextView textViewNoBookmarks = (FMSTextView) rootView.findViewById(R.id.TextNoBookmarks);
      textViewNoBookmarks.setText(R.string.tp_bookmarks_no_bookmarks);

      listView.setOnItemClickListener(new ItemClickListener(0, this));
   }

   /**
    * Does nothing until the list has an adapter; otherwise the adapter sorts its current items
    * with the comparator that sortAscending selects.
    */
   public final void sortBookmarks()
   {
      DocumentListAdapter adapter = (DocumentListAdapter)listView.getAdapter();
      if (adapter == null) {
         return;
      }

      Comparator<Bookmark> comparator;
      if (sortAscending)
      {
         comparator = new VariableComparator(6);
      }
      else
      {
         comparator = new VariableComparator(7);
      }
      adapter.sort(comparator);
   }

   /**
    * Replaces the adapter's contents with the stored bookmarks whose library id equals the current
    * library's id. For example, if three bookmarks are stored and two belong to the current
    * library, the adapter ends up holding those two.
    */
   public final void reloadBookmarks()
   {
      DocumentListAdapter adapter = (DocumentListAdapter)listView.getAdapter();
      if (adapter == null) {
         return;
      }

      adapter.clear();

      Channel library = LibraryManager.getInstance().library;

      // A TreeSet orders its items by Bookmark's natural ordering and drops any bookmark that
      // ordering treats as equal to one already added.
      TreeSet<Bookmark> bookmarks = new TreeSet<Bookmark>();	// Keep the sort order

      TreeSet<Bookmark> all = Bookmark.loadBookmarks();

      Iterator<Bookmark> i = all.iterator();

      while (i.hasNext())
      {
         Bookmark bookmark = i.next();

         if (bookmark.library.id.equals(library.id))
         {
            bookmarks.add(bookmark);
         }
      }

      adapter.addAll(bookmarks);
   }

}
