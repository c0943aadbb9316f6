/*
 * Shows one library document and builds its chrome from that document's settings. onCreate
 * resolves the category and document from the "categoryId" and "documentId" arguments and marks
 * the document as read. Each onAppear then calls updateToolbar. updateToolbar asks getDispatcher
 * for the set of supported operations, turns each operation into a toolbar item set, sorts the
 * sets, and lays their buttons out on either side of one spacer. The built buttons are cached in
 * the inherited items field until onPrepareDisappear clears it. Back navigation pops the
 * navigation stack, or dismisses the modal when there is no stack.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import touchpoint.actions.ActionHandler;
import touchpoint.actions.AnnotationHandler;
import touchpoint.actions.ComponentReturnToHomeHandler;
import touchpoint.actions.LogoutItemSet;
import touchpoint.actions.GoToPageHandler;
import touchpoint.actions.ToolbarItemSet;
import touchpoint.actions.ItemOrderComparator;
import touchpoint.actions.ActionHandler;
import touchpoint.actions.LocalContentHandler;
import touchpoint.actions.NavigationHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.RateHandler;
import touchpoint.actions.SessionInitializer;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.BookmarkToggleSet;
import touchpoint.actions.ToolbarActionHandler;
import touchpoint.actions.ToolbarItemSet;
import app.background.FragmentPresenter;
import collections.ArrayUtil;
import collections.CollectionUtil;
import collections.Lists;
import imaging.ProxyWrapper;
import app.core.FMSApplication;
import app.dialog.NavigationController;
import app.dialog.ToolbarButton;
import app.dialog.VisibilityTask;
import app.touchpoint.document.TouchpointDocument;
import app.notification.NotificationActionListener;
import app.camera.analysis.TaskRunner;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.sccm.mobl.R;

public class DocumentDetailFragment extends TouchpointBaseFragment implements ToolbarActionHandler, RateHandler, ShareHandler, ActionHandler {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Title for the toolbar: the category's title, or the library name string when the category id
     * matched nothing.
     */
    public String title;
    /**
     * Null when the documentId argument matched no document. Each method here checks this before
     * using it.
     */
    public TouchpointDocument document;
    public TPCategory category;
    /**
     * Must be set before getToolbar runs, because the toolbar is looked up inside this view.
     */
    public View rootView;

    @Override
    public final void setTitle2(String title) {
        // Returns quietly when there is no activity, no navigation controller, or no navigation
        // bar. Otherwise it posts a TaskRunner with the title and toolbar helper to the UI thread,
        // so the method can be called from any thread.
        final TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null) {
            NavigationController nav = getNavigationController();
            if (nav != null) {
                if (nav.getNavigationBar() == null) {
                    return;
                }
                FragmentPresenter helper = getToolbarHelper();
                activity.runOnUiThread(new TaskRunner(this, activity, title, helper, 7));
            }
        }
    }

    @Override
    public void onAppear(boolean appear) {
        super.onAppear(appear);

        // Service any updates for the toolbar
        updateToolbar();
    }

    @Override
    public final void onPrepareDisappear(boolean appear) {
        // Drops the toolbar button list cached by updateToolbar while the screen goes away.
        items = null;
    }

    @Override
    public final ArrayList<ToolbarButton> getSecondaryItems() {
        // Stays empty unless the document asks for a Done button. In that case the toolbar helper
        // is marked dirty and the navigation bar refreshed first. Only the button itself is
        // skipped when the activity is already gone.
        ArrayList<ToolbarButton> secondary = new ArrayList<>();

        // Add a done button if the document asks for one
        if (document != null && document.showDone()) {
            TPMainActivity activity = (TPMainActivity)getActivity();
            FragmentPresenter helper = getToolbarHelper();
            helper.dirty = true;
            ((NavigationController) helper.controller).updateNavigationBar();

            if (activity != null) {
                secondary.add(new ToolbarButton(activity,
                        activity.getString(R.string.fms_done),
                        new NotificationActionListener(this,
                                7, activity)));
            }
        }

        return secondary;
    }

    /**
     * Pops the fragment back if within a navigation controller, else dismisses a presented modal.
     */
    public final void navigateBack() {
        // A navigation stack takes priority, and the pop is animated. Without one, a presented
        // modal is dismissed instead. With neither, nothing happens.
        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.popFragment(true);
        } else if (presentingFragment != null) {
            dismissModal(true, null);
        }
    }

    public FMSToolbar getToolbar() {
        // Throws if rootView has not been assigned yet, since the lookup runs on it directly.
        return (FMSToolbar) rootView.findViewById(R.id.toolbar);
    }

    /**
     * Does nothing in this class.
     */
    public void onDocumentUpdated() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; both ids are read from it as strings.
        Bundle args = getArguments();

        category = TPCategory.categoryWithIdentifier(args.getString("categoryId"));
        document = TouchpointDocument.documentWithIdentifier(args.getString("documentId"));

        title = category != null ? category.title() :
                getString(R.string.tp_twoline_library_name);

        // Mark the document as read
        if (document != null) {
            // The read date is stamped when the fragment is created, not each time it reappears.
            document.setDateRead(new Date());
        }
    }

    /**
     * Updates the toolbar and navigation bar according to the document settings.
     */
    public final void updateToolbar() {
        // Runs on every appearance, so the toolbar is rebuilt each time from the current document
        // and operation set.
        FMSToolbar toolbar = getToolbar();
        NavigationController navigationController = getNavigationController();

        // Default is to hide the toolbar
        if (toolbar != null) {
            // Visibility is reset to GONE on every call, so a missing document or controller never
            // leaves an earlier toolbar showing.
            toolbar.setVisibility(View.GONE);
        }

        // Update the toolbar if we got a document
        if (document != null && navigationController != null) {
            // Documents with a hidden toolbar skip item building entirely and only run the chrome
            // animation with true.
            if (document.isToolbarHidden()) {
                navigationController.runChromeAnimation(true, false);
            } else if (toolbar != null) {

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ArrayList leadingItems = new ArrayList<>();
                    ArrayList trailingItems = new ArrayList<>();
                    ArrayList itemSets = new ArrayList<>();

                    // Build one item set per supported operation
                    Iterator iterator = ((HashSet) getDispatcher().delegate).iterator();
                    // HashSet iteration order is unspecified, which is why the item sets are
                    // sorted after they are built.
                    while (iterator.hasNext()) {
                        Object itemSet;
                        // Maps each operation ordinal to an item set, passing this as the handler
                        // type that set needs. Ordinals 6 and 7 both become a BookmarkToggleSet,
                        // with flag 1 and 0 respectively. Any ordinal above 11 throws.
                        switch (((OperationType) iterator.next()).ordinal()) {
                            case 0:
                                itemSet = new ToolbarItemSet((Activity) activity, (ActionHandler) this);
                                break;
                            case 1:
                                itemSet = new ToolbarItemSet((Activity) activity, (AnnotationHandler) this);
                                break;
                            case 2:
                                itemSet = new ToolbarItemSet(activity, (GoToPageHandler) this);
                                break;
                            case 3:
                                itemSet = new ToolbarItemSet((Activity) activity, (RateHandler) this);
                                break;
                            case 4:
                                itemSet = new ToolbarItemSet(activity, (LocalContentHandler) this);
                                break;
                            case 5:
                                itemSet = new ToolbarItemSet((Activity) activity, (ShareHandler) this);
                                break;
                            case 6:
                                itemSet = new BookmarkToggleSet(activity, this, 1);
                                break;
                            case 7:
                                itemSet = new BookmarkToggleSet(activity, this, 0);
                                break;
                            case 8:
                                itemSet = new ToolbarItemSet(activity, (NavigationHandler) this);
                                break;
                            case 9:
                                itemSet = new LogoutItemSet(activity, this);
                                break;
                            case 10:
                                itemSet = new ToolbarItemSet(activity, (ComponentReturnToHomeHandler) this);
                                break;
                            case 11:
                                itemSet = new ToolbarItemSet((Activity) activity, (ToolbarActionHandler) this);
                                break;
                            default:
                                throw new com.google.crypto.tink.shaded.protobuf.h1_2(0);
                        }
                        itemSets.add(itemSet);
                    }

                    // Sort the item sets into their display order
                    ItemOrderComparator comparator = new ItemOrderComparator();
                    List sortedSets;
                    // Zero or one set is copied into a list as is. Only two or more sets go
                    // through an array sort with ItemOrderComparator, which fixes the
                    // left-to-right order within each group.
                    if (itemSets.size() <= 1) {
                        sortedSets = Lists.toList(itemSets);
                    } else {
                        Object[] array = itemSets.toArray(new Object[0]);
                        if (array.length > 1) {
                            Arrays.sort(array, comparator);
                        }
                        sortedSets = ArrayUtil.asList(array);
                    }

                    // Split the items into the groups before and after the spacer
                    for (touchpoint.actions.ToolbarItemSetContract itemSet : (List<touchpoint.actions.ToolbarItemSetContract>) sortedSets) {
                        // Routes each set by its kind ordinal. Kinds 0, 1, 2, 10 and 11 go before
                        // the spacer; 3 through 9 go after it; anything else throws.
                        switch (itemSet.getKind().ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 10:
                            case 11:
                                CollectionUtil.addAll(leadingItems, itemSet.getViews());
                                continue;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                CollectionUtil.addAll(trailingItems, itemSet.getViews());
                                continue;
                            default:
                                throw new com.google.crypto.tink.shaded.protobuf.h1_2(0);
                        }
                    }

                    ArrayList<ToolbarButton> toolbarItems = new ArrayList<>();
                    for (ToolbarButton button : (ArrayList<ToolbarButton>) leadingItems) {
                        toolbarItems.add(button);
                    }
                    // Exactly one spacer always separates the two groups, even when one or both
                    // groups are empty.
                    toolbarItems.add(ToolbarButton.createSpacer(activity));
                    for (ToolbarButton button : (ArrayList<ToolbarButton>) trailingItems) {
                        toolbarItems.add(button);
                    }
                    toolbar.setItems(toolbarItems);
                }

                // Runs even when the activity was gone and nothing was set, in which case the
                // cache takes whatever the toolbar already held.
                this.items = toolbar.getItems();
                // The visible-toolbar path animates with false, the hidden-toolbar path above with
                // true.
                navigationController.runChromeAnimation(false, false);
            }

            // Hide navigation bar based on settings
            boolean hideNavBar = document.isNavigationBarHidden();
            // Navigation bar visibility is applied on every path that has both a document and a
            // controller, including hidden-toolbar documents. It is posted through the
            // controller's UI thread.
            navigationController.runOnUiThread(new VisibilityTask(1,
                    navigationController, false, hideNavBar));
        }
    }

    @Override
    public ProxyWrapper getDispatcher() {
        // A fresh operation set is built on each call, so the toolbar always reflects the current
        // resource flags and document state.
        ProxyWrapper ops = new ProxyWrapper(14);

        // Cloud likes
        SessionInitializer.getInstance();
        // Like appears only when the app resources enable it. Bookmark and rate are always added.
        // Complete-document needs all of the following: a completable document, a "scene"
        // completion mechanism, and a library that shows the completion checkbox.
        if (FMSApplication.getInstance().getResources().getBoolean(R.bool.tp_supports_like_button)) {
            ((HashSet) ops.delegate).add(OperationType.like);
        }

        // Bookmarks
        ((HashSet) ops.delegate).add(OperationType.bookmark);

        // Rating, which this screen handles
        ((HashSet) ops.delegate).add(OperationType.rate);

        // Completable documents
        if (document != null && document.isCompletable() && document.getCompletionMechanisms().contains("scene") &&
                document.library().showsCompletionCheckbox) {
            ((HashSet) ops.delegate).add(OperationType.completeDocument);
        }

        // Respect app properties and document properties
        SessionInitializer.getInstance();
        // Sharing first requires a document whose library allows it.
        boolean includeShare = document != null && document.library().allowsSharing;

        // Filter out disabled properties on document
        if (includeShare) {
            JSONObject metadata = document.metadata();
            if (metadata != null) {
                // The "sharing" metadata value is split on commas without trimming, and an entry
                // exactly equal to "none" returns early. For example, "email,none" omits share. "
                // none" with a leading space does not match, so share stays. An early return keeps
                // every operation already added.
                String sharing = metadata.optString("sharing", "");
                for (String s : sharing.split(",")) {
                    if (s.equals("none")) {
                        return ops;
                    }
                }
            }
        }

        // Add share operation
        if (includeShare) {
            ((HashSet) ops.delegate).add(OperationType.share);
        }
        // Share is added only when the library allows it and no "none" entry was found.
        return ops;
    }

    /**
     * Accepted as the share action but does nothing in this class.
     */
    @Override
    public void share(Object context) {}
}
