/*
 * Dispatches each debounced click to an action chosen by the kind fixed at construction, casting
 * payload to the type that kind's branch expects, so kind and payload must be paired or the cast
 * throws ClassCastException. The actions include dismissing modals, popping navigation, selecting
 * a segment and re-sorting bookmarks, deleting a drawn figure with undo support, toggling a
 * document's bookmark or completion state with telemetry and an alert, showing the PDF preview
 * bar, and opening a rating dialog placed next to the tapped button. Many branches reach their
 * fragment through the actionHandler, items and activity fields of a ToolbarItemSet or
 * BookmarkToggleSet payload. Kinds not handled by cases 0 to 17 fall to the default, which treats
 * payload as a LocationFragment.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RatingBar;

import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics.TelemetryEventDispatcher;
import app.background.DialogHelper;
import app.core.AppLog;
import drawing.DrawingSurface;
import app.figure.FigureHistory;
import app.figure2.Figure;
import util.DimensionUtils;
import app.locations.LocationFragment;
import app.touchpoint.document.TouchpointDocument;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.BookmarksFragment;
import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.zalnolin.touchpoint.fragments.HideControlsTask;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.Channel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.sccm.mobl.R;

import touchpoint.actions.BookmarkToggleSet;
import touchpoint.actions.DismissClickListener;
import touchpoint.actions.MultiClickListener;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.LocalContentHandler;
import touchpoint.actions.RatingChangeListener;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.ToolbarItemSet;

// Shared click listener; kind selects the action performed on payload.
public final class ClickHandler extends ClickDebouncer {
    /**
     * Chooses the branch in onDebouncedClick; any value other than 0 to 17 takes the default
     * branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type must match the cast used by that kind's
     * branch.
     */
    public final Object payload;

    public ClickHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onDebouncedClick(final View view) {
        // Every case ends in its own return, so one kind never falls through into the next.
        switch (kind) {
            case 0: {
                ((AcknowledgementsFragment)payload).dismissModal(true, null);
                return;
            }
            case 1: {
                ((FeedbackFormFragment)payload).A0(false, false);
                // The host activity is finished only when O() returns an FMSActivity; a null or
                // any other result leaves it open.
                if (((FeedbackFormFragment)payload).O() != null && ((FeedbackFormFragment)payload).O() instanceof FMSActivity) {
                    ((FMSActivity)((FeedbackFormFragment)payload).O()).finish();
                    return;
                }
                return;
            }
            case 2: {
                ((NavigationController)payload).popFragment(true);
                return;
            }
            // Selects the segment that matches the clicked view. When a listener is attached, the
            // bookmarks behind it sort ascending only when segment 0 is selected; clicking the
            // second segment selects index 1 and sorts descending.
            case 3: {
                boolean found = false;
                for (int i = 0; i < ((FMSSegmentedControl)payload).segmentViews.size(); ++i) {
                    if (((FMSSegmentedControl)payload).segmentViews.get(i) == view) {
                        ((FMSSegmentedControl)payload).setSelectedSegmentIndex(i);
                        final ValueChangedListener listener = ((FMSSegmentedControl)payload).valueChangedListener;
                        if (listener != null) {
                            // The listener must be a DispatchAdapter whose payload is a
                            // BookmarksFragment, otherwise this cast throws.
                            final BookmarksFragment fragment = (BookmarksFragment)((DispatchAdapter)listener).payload;
                            fragment.sortAscending = ((FMSSegmentedControl)payload).getSelectedSegmentIndex() == 0;
                            fragment.sortBookmarks();
                        }
                        found = true;
                        // Stops at the first matching segment, and found keeps the deselect below
                        // from running.
                        break;
                    }
                }
                if (!found) {
                    // The clicked view is not one of the segments
                    ((FMSSegmentedControl)payload).setSelectedSegmentIndex(-1);
                }
                // A momentary control posts a task to run 100 ms later on a new Handler, while a
                // non-momentary control just keeps the new selection.
                if (((FMSSegmentedControl)payload).isMomentary) {
                    new Handler().postDelayed(new androidx.activity.b_2(22, this), 100L);
                    return;
                }
                return;
            }
            // Deletes the figure carried in the clicked view's tag by matching createdTime, then
            // hides the delete button.
            case 4: {
                final FigureHistory figures = ((DrawingSurface)payload).figures;
                // The clicked view must hold a Figure as its tag, since only createdTime is
                // compared.
                final Figure figure = (Figure)view.getTag();
                for (int j = 0; j < figures.figures.size(); ++j) {
                    if (((Figure)figures.figures.get(j)).createdTime == figure.createdTime) {
                        AppLog.verbose("remove " + ((Figure)figures.figures.get(j)).toString());
                        // A copy of the removed figure goes onto the undo stack so the deletion
                        // can be undone.
                        figures.undoStack.add(figure.copy(true));
                        figures.figures.remove(j);
                        // A new edit discards the redo history, because those steps no longer
                        // follow from the current figures.
                        figures.redoStack.clear();
                    }
                }
                ((DrawingSurface)payload).deleteButton.setVisibility(4);
                return;
            }
            case 5: {
                final PdfViewerFragment pdfViewerFragment = (PdfViewerFragment)((ToolbarItemSet)payload).actionHandler;
                // Toggles the annotation drawer; closing it saves the edit history.
                if (!pdfViewerFragment.pdfSession.toggleDrawer()) {
                    pdfViewerFragment.saveEditHistory();
                }
                return;
            }
            // Toggles the document's bookmark. A saved document loses its bookmark link and list
            // entry, while an unsaved one gains a new Bookmark. The first toolbar item's icon, the
            // alert text and the telemetry event name all follow the direction of the change.
            case 6: {
                final BookmarkToggleSet toggleSet = (BookmarkToggleSet)payload;
                final TouchpointDocument touchpointDocument = ((DocumentDetailFragment)toggleSet.actionHandler).document;
                final ArrayList items = toggleSet.items;
                final Activity activity = toggleSet.activity;
                // Defaults to the saving event; only the saved-to-unsaved path overwrites it.
                String event = "saved document";
                int message;
                if (touchpointDocument.isSaved()) {
                    final Channel channel = touchpointDocument.library();
                    final Bookmark bookmark = Bookmark.find(channel, touchpointDocument);
                    if (bookmark != null) {
                        bookmark.document.setBookmark(null);
                        // The list is written only when remove reports that it changed, so a
                        // bookmark missing from the list causes no save.
                        if (Bookmark.loadBookmarks().remove(bookmark)) {
                            Bookmark.saveBookmarks();
                        }
                    }
                    ((ToolbarButton)items.get(0)).setDrawable(activity.getDrawable(R.drawable.fms_bookmark_add));
                    message = R.string.tp_remove_from_bookmarks_description;
                    event = "unsaved document";
                } else {
                    final Channel channel = touchpointDocument.library();
                    // A bookmark is added only when none exists for this channel and document, so
                    // repeated taps do not add duplicates.
                    if (Bookmark.find(channel, touchpointDocument) == null
                            && Bookmark.find(channel, touchpointDocument) == null) {
                        final Bookmark bookmark = new Bookmark(channel, touchpointDocument);
                        Bookmark.loadBookmarks().add(bookmark);
                        Bookmark.saveBookmarks();
                    }
                    ((ToolbarButton)items.get(0)).setDrawable(activity.getDrawable(R.drawable.fms_bookmark_remove));
                    message = R.string.tp_save_to_bookmarks_description;
                }
                // The telemetry payload carries only the document identifier.
                final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
                final String identifier = touchpointDocument.identifier();
                linkedHashMap.put("identifier", identifier);
                TelemetryEventDispatcher.dispatchEvent(event, linkedHashMap);
                // Shows the chosen message with a null title.
                DialogHelper.showAlert(activity, null, activity.getString(message));
                return;
            }
            // Flips the document's completed flag. The first toolbar item's icon, the alert text
            // and the event name follow the new state.
            case 7: {
                final TouchpointDocument document = ((DocumentDetailFragment)((ToolbarItemSet)payload).actionHandler).document;
                final Activity activity = ((ToolbarItemSet)payload).activity;
                int message;
                String s;
                if (document.isCompleted()) {
                    document.setCompleted(false);
                    ((ToolbarButton)((ToolbarItemSet)payload).items.get(0)).setDrawable(activity.getDrawable(2131231067));
                    message = R.string.tpdocument_uncompleted_description;
                    s = "set document incomplete";
                } else {
                    document.setCompleted(true);
                    ((ToolbarButton)((ToolbarItemSet)payload).items.get(0)).setDrawable(activity.getDrawable(2131231066));
                    message = R.string.tpdocument_completed_description;
                    s = "set document complete";
                }
                final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
                final String identifier = document.identifier();
                linkedHashMap.put("identifier", identifier);
                TelemetryEventDispatcher.dispatchEvent(s, linkedHashMap);
                DialogHelper.showAlert(activity, null, activity.getString(message));
                return;
            }
            // Back is forwarded only when O() returns a TPMainActivity; otherwise the click does
            // nothing.
            case 8: {
                final androidx.fragment.app.p_2 fragment = (DocumentDetailFragment)((ToolbarItemSet)payload).actionHandler;
                if (fragment.O() instanceof TPMainActivity) {
                    ((TPMainActivity)fragment.O()).onBackPressed();
                }
                return;
            }
            // Passes the clicked view to the handler, which updates the download state from it.
            case 9: {
                ((LocalContentHandler)((ToolbarItemSet)payload).actionHandler).updateDownloadState(view);
                return;
            }
            // Picks an icon and a message from the document's current saved state, sends telemetry
            // with the identifier, and then shows a styled alert with an OK button.
            case 10: {
                final TouchpointDocument document2 = ((DocumentDetailFragment)((BookmarkToggleSet)payload).actionHandler).document;
                final ArrayList items = ((BookmarkToggleSet)payload).items;
                final Context context = ((BookmarkToggleSet)payload).activity;
                String event = "saved document";
                int message;
                if (document2.isSaved()) {
                    ((ToolbarButton)items.get(0)).setDrawable(context.getDrawable(2131230909));
                    message = R.string.tp_removed_articles_description;
                    event = "unsaved document";
                } else {
                    ((ToolbarButton)items.get(0)).setDrawable(context.getDrawable(2131230910));
                    message = R.string.tp_add_saved_articles_description;
                }
                final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
                final String identifier = document2.identifier();
                linkedHashMap.put("identifier", identifier);
                TelemetryEventDispatcher.dispatchEvent(event, linkedHashMap);
                DialogHelper.showWithButton(R.string.fms_ok, 1, null, new StyledAlertDialog(context, null, context.getString(message), 3));
                return;
            }
            // A visible preview bar is hidden. Otherwise the adapter is reset, the bar is marked
            // visible, a 4000 ms hide timer is started and the bar slides into view.
            case 11: {
                final PdfViewerFragment pdfViewerFragment2 = (PdfViewerFragment)((ToolbarItemSet)payload).actionHandler;
                if (pdfViewerFragment2.previewBarVisible) {
                    pdfViewerFragment2.hidePreviewBar();
                    return;
                } else {
                    if (pdfViewerFragment2.previewAdapter != null) {
                        pdfViewerFragment2.previewAdapter.reset();
                    }
                    pdfViewerFragment2.previewBarVisible = true;
                    // Cancelling the old timer keeps only one pending hide task, so repeated taps
                    // restart the 4-second countdown instead of stacking hide tasks.
                    if (pdfViewerFragment2.pollTimer != null) {
                        pdfViewerFragment2.pollTimer.cancel();
                    }
                    (pdfViewerFragment2.pollTimer = new Timer()).schedule(new HideControlsTask(pdfViewerFragment2, 0), 4000L);
                    if (pdfViewerFragment2.pdfView != null) {
                        pdfViewerFragment2.pdfView.getDisplayedViewIndex();
                    }
                    // Slide the preview bar in from below
                    final TranslateAnimation startAnimation = new TranslateAnimation(0.0f, 0.0f, (float)pdfViewerFragment2.previewBarHolder.getHeight(), 0.0f);
                    // The animation lasts 200 ms and starts one full holder height below the bar's
                    // resting place.
                    startAnimation.setDuration(200L);
                    // The holder is made visible before the animation starts so the slide is
                    // actually drawn.
                    pdfViewerFragment2.previewBarHolder.setVisibility(0);
                    pdfViewerFragment2.previewBarHolder.startAnimation(startAnimation);
                    return;
                }
            }
            case 12: {
                // This item has no action
                return;
            }
            // Builds a rating dialog with three rating bars, a comments field, and cancel and
            // submit buttons. When the interface idiom is 0 it fills the screen; otherwise it
            // becomes a sized popup placed relative to the tapped button.
            case 13: {
                final DocumentDetailFragment actionHandler = (DocumentDetailFragment)((ToolbarItemSet)payload).actionHandler;
                final Context context = actionHandler.O();
                // The clicked view must be a ToolbarButton, because its screen position anchors
                // the popup.
                final ToolbarButton button = (ToolbarButton)view;
                final TouchpointDocument document3 = actionHandler.document;
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.document_dialog_rate);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                final RatingBar ratingBar = (RatingBar)dialog.findViewById(R.id.document_ratebar_content);
                final RatingBar ratingBar2 = (RatingBar)dialog.findViewById(R.id.document_ratebar_presentation);
                final RatingBar ratingBar3 = (RatingBar)dialog.findViewById(R.id.document_ratebar_timeliness);
                final FMSEditText fmsEditText = (FMSEditText)dialog.findViewById(R.id.document_rate_comments);
                final FMSButton fmsButton = (FMSButton)dialog.findViewById(R.id.document_ratebar_btn_cancel);
                fmsButton.requestFocus();
                final FMSButton fmsButton2 = (FMSButton)dialog.findViewById(R.id.document_ratebar_btn_submit);
                // Submit stays disabled until the shared rating listener enables it.
                fmsButton2.setEnabled(false);
                fmsButton2.setOnClickListener(new MultiClickListener(dialog, document3, fmsEditText, 0));
                fmsButton.setOnClickListener(new DismissClickListener(dialog, 0));
                // One listener serves all three bars, so it can see every rating together with the
                // submit button.
                final RatingChangeListener ratingChangeListener = new RatingChangeListener(ratingBar, ratingBar2, ratingBar3, fmsButton2);
                ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
                ratingBar2.setOnRatingBarChangeListener(ratingChangeListener);
                ratingBar3.setOnRatingBarChangeListener(ratingChangeListener);
                final Window window = dialog.getWindow();
                if (DimensionUtils.getInterfaceIdiom() == 0) {
                    // Full-screen dialog without the pointer triangle
                    dialog.findViewById(R.id.triangle).setVisibility(8);
                    if (window != null) {
                        window.setLayout(-1, -1);
                        window.setBackgroundDrawableResource(android.R.color.white);
                        window.setGravity(17);
                    }
                } else if (window != null) {
                    // Popup anchored above the tapped toolbar button
                    final int availableWidth = context.getResources().getDisplayMetrics().widthPixels - 100;
                    final int availableHeight = context.getResources().getDisplayMetrics().heightPixels - 100;
                    final int widthDp = (int)Math.ceil(availableWidth / context.getResources().getDisplayMetrics().density);
                    final int heightDp = (int)Math.ceil(availableHeight / context.getResources().getDisplayMetrics().density);
                    int dialogWidth;
                    int dialogHeight;
                    // Width is always 300 dp; height is 380 dp if either available dimension is at
                    // most 400 dp, and 480 dp otherwise.
                    if (widthDp <= 400.0f || heightDp <= 400.0f) {
                        dialogWidth = DimensionUtils.dpToPx(context, 300.0f);
                        dialogHeight = DimensionUtils.dpToPx(context, 380.0f);
                    } else {
                        dialogWidth = DimensionUtils.dpToPx(context, 300.0f);
                        dialogHeight = DimensionUtils.dpToPx(context, 480.0f);
                    }
                    window.setLayout(dialogWidth, dialogHeight);
                    final int[] location = new int[2];
                    // Gets the button's on-screen coordinates, which the offsets below use.
                    button.getLocationOnScreen(location);
                    final int buttonX = location[0];
                    final int buttonY = location[1];
                    window.setGravity(51);
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.dimAmount = 0.1f;
                    // The dialog's left edge is placed at buttonX minus dialogWidth plus 76 dp.
                    // With buttonX 1000, a 600 px width and density 2.0, x is 1000 - 600 + 152 =
                    // 552. The dialog's bottom sits 9 dp above the button's top.
                    attributes.x = DimensionUtils.dpToPx(context, 76.0f) + (buttonX - dialogWidth);
                    attributes.y = buttonY - dialogHeight - DimensionUtils.dpToPx(context, 9.0f);
                    window.setAttributes(attributes);
                    // A transparent window background lets the layout, including its triangle,
                    // define the popup's visible shape.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setSoftInputMode(16);
                }
                // The dialog is shown only after all window settings are applied, so it opens at
                // its final size and position.
                dialog.show();
                return;
            }
            case 14: {
                ((ShareHandler)((ToolbarItemSet)payload).actionHandler).share(view);
                return;
            }
            // Both this kind and the next close the payload fragment's modal with the same
            // arguments.
            case 15: {
                ((FMSFragment)payload).dismissModal(true, null);
                return;
            }
            case 16: {
                ((BookmarksFragment)payload).dismissModal(true, null);
                return;
            }
            // Opens the drawer only when O() yields an activity that has a drawer layout. The
            // fragment's hamburgerView is installed as the drawer content before the drawer opens.
            case 17: {
                final TPMainActivity tpMainActivity = (TPMainActivity)((LibraryFragment2)payload).O();
                if (tpMainActivity == null) {
                    return;
                } else {
                    final DrawerLayout drawerLayout = tpMainActivity.drawerLayout;
                    if (drawerLayout == null) {
                        return;
                    }
                    tpMainActivity.setDrawerView(((LibraryFragment2)payload).hamburgerView);
                    drawerLayout.openDrawer(3);
                    return;
                }
            }
            // Treats payload as a LocationFragment and dismisses the controller from
            // getNavigationController; a null controller means the click does nothing.
            default: {
                final FMSFragment hostFragment = ((LocationFragment)payload).getNavigationController();
                if (hostFragment != null) {
                    hostFragment.dismissModal(true, null);
                }
                return;
            }
        }
    }
}
