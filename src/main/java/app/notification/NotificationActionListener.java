/*
 * Runs one of several click actions, chosen by the kind code fixed at construction, on the target
 * and argument objects cast to the types that action needs. Kind 0 dismisses the notifications
 * modal and then passes on a URL, 1 dismisses a navigation modal, 2 clears and closes a web
 * browser, 4 picks an edit color, 5 reports a page choice and 6 opens a node. Any other kind,
 * including 3, builds a completion dialog for a document. The casts are unchecked, so a kind
 * paired with objects of other types throws ClassCastException when clicked.
 */
package app.notification;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.buttons.ButtonListAdapter;
import app.dialog.BarItem;
import app.dialog.ClickDebouncer;
import app.dialog.FMSFragment;
import app.dialog.NavigationController;
import app.dialog.StyledAlertDialog;
import app.dialog.WebBrowserFragment;
import app.dispatch.TaskDispatcher;
import app.figure.EditToolbar;
import app.touchpoint.document.TouchpointDocument;

import com.zalnolin.fmslib.ui.FMSSimpleWebBrowserActivity;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.NotificationItemListener;
import com.zalnolin.touchpoint.fragments.DocumentItemListener;
import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.model.Node;

import java.util.ArrayList;
import java.util.Iterator;

import org.sccm.mobl.R;

import pdf.view.PageSelectListener;
import pdf.view.PageView2;
import pdf.view.PreviewPagerAdapter;

import androidx.recyclerview.widget.RecyclerView;

public final class NotificationActionListener extends ClickDebouncer {
    /**
     * Selects the branch in onDebouncedClick and so decides how target and argument are cast.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public NotificationActionListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onDebouncedClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch(kind) {
            case 0:
                NotificationsAdapter notificationsAdapter = (NotificationsAdapter) target;
                FMSFragment navigationFragment = notificationsAdapter.fragment.getNavigationController();
                String url = (String) argument;
                // The dispatcher is the follow-up runnable of the dismissal, so the URL is handled
                // only after the modal is dismissed.
                navigationFragment.dismissModal(false, new TaskDispatcher(this, 21, url));
                break;
            case 1:
                NavigationController navigationCon = (NavigationController) argument;
                navigationCon.dismissModal(true, null);
                break;
            case 2:
                WebBrowserFragment webBrowserFragment = (WebBrowserFragment) target;
                // The cache, history and page are all cleared before closing, so nothing of the
                // visited page stays loaded in the view.
                webBrowserFragment.webView.clearCache(true);
                webBrowserFragment.webView.clearHistory();
                webBrowserFragment.webView.loadUrl("about:blank");
                Activity activity = (Activity) argument;
                // A standalone browser activity is finished with a slide-down exit, while a
                // browser shown as a modal fragment is dismissed instead.
                if (activity instanceof FMSSimpleWebBrowserActivity) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.fms_fragment_slide_down_exit);
                } else {
                    webBrowserFragment.dismissModal(true, null);
                }
                break;
            case 4:
                // The pointer of every child in the row is made invisible first, so that after the
                // clicked view's pointer is shown exactly one is visible.
                int index = 0;
                while (true) {
                    LinearLayout linearLayout = (LinearLayout) argument;
                    if (index >= linearLayout.getChildCount()) {
                        break;
                    }
                    linearLayout.getChildAt(index).findViewById(R.id.pointer).setVisibility(4);
                    index++;
                }
                view.findViewById(R.id.pointer).setVisibility(0);
                EditToolbar editToolbar = (EditToolbar) target;
                // The tag holds the palette index as text; for example, tag "2" selects the third
                // color of the active palette.
                int selectedIndex = Integer.parseInt(view.getTag().toString());
                editToolbar.selectedIndex = selectedIndex;
                ((PageView2) ((PdfViewerFragment) editToolbar.owner).pdfView.getDisplayedView()).getPdfEditingSurface().setColor((int) (editToolbar.mode == 2 ? editToolbar.highlightColors : editToolbar.colors).get(selectedIndex));
                PopupWindow popupWindow = editToolbar.popup;
                // The color popup is closed once a choice is made, but only if it exists and is
                // showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    editToolbar.popup.dismiss();
                }
                break;
            case 5:
                PageSelectListener listener = ((PreviewPagerAdapter) target).listener;
                if (listener != null) {
                    // Position of the clicked holder within its bound adapter, or -1
                    int position = ((RecyclerView.ViewHolder) argument).getBindingAdapterPosition();
                    // The position is forwarded as is, so the listener can receive -1.
                    listener.onPageSelected(position);
                }
                break;
            case 6:
                ((ButtonListAdapter) target).fragment.openItem((Node) argument);
                break;
            default:
                DocumentDetailFragment documentDetailFragment = (DocumentDetailFragment) target;
                // May be null when the document has no next document, and then no continue action
                // is offered.
                TouchpointDocument nextDocument = TouchpointDocument.documentWithIdentifier(documentDetailFragment.document.getNextDoc());
                ArrayList arrayList = new ArrayList();
                // A document that can't be completed, or is already done, only gets a continue
                // action; an incomplete completable one gets completion actions only if its
                // mechanisms include "scene".
                if (!documentDetailFragment.document.isCompletable() || documentDetailFragment.document.isCompleted()) {
                    if (nextDocument != null) {
                        arrayList.add(new BarItem(R.string.tp_continue, 1, new DocumentItemListener(this, (TPMainActivity) argument, nextDocument, 0)));
                    }
                } else if (documentDetailFragment.document.getCompletionMechanisms().contains("scene")) {
                    if (nextDocument != null) {
                        arrayList.add(new BarItem(R.string.tp_complete_and_continue, 1, new DocumentItemListener(this, (TPMainActivity) argument, nextDocument, 1)));
                    }
                    arrayList.add(new BarItem(R.string.tp_complete_and_close, 1, new NotificationItemListener(this, 0)));
                }
                // Close and Cancel are always added, so the dialog has at least these two actions.
                arrayList.add(new BarItem(R.string.fms_close, 1, new NotificationItemListener(this, 1)));
                arrayList.add(new BarItem(R.string.fms_cancel, 2, null));
                // For example, a "scene" document with a next document yields four actions and
                // layout 2, and without a next document three actions and layout 1.
                int layoutMode = arrayList.size() > 3 ? 2 : 1;
                StyledAlertDialog styledAlertDialog = new StyledAlertDialog((TPMainActivity) argument, null, "", null, layoutMode);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    styledAlertDialog.addAction((BarItem) it.next());
                }
                styledAlertDialog.show();
                break;
        }
    }
}
