/*
 * Result callback bound to one list item: when a result arrives it removes the entry stored under
 * key from the section adapter's fragment purchase callbacks, refreshes the adapter and then
 * replays the item click with the stored action.
 */
package app.buttons;

import app.core.ResultListener;

import com.zalnolin.touchpoint.model.Node;

public final class ActionResultHandler implements ResultListener {

    public final DocumentSectionAdapter host ;
    public final String key ;
    public final Node item ;
    public final Runnable action ;

    public ActionResultHandler (DocumentSectionAdapter host, String key, Node item, Runnable action) {
        this.host = host ;
        this.key = key ;
        this.item = item ;
        this.action = action ;
    }

    @Override
    public void onResult (androidx.activity.result.c_2 holder) {
        DocumentSectionAdapter adapter = host ;
        androidx.activity.result.c_2.z().R(adapter.m_fragment.purchaseCallbacks.remove(key)) ;
        // The refresh runs before the click is replayed, so the click is handled against the
        // refreshed adapter.
        adapter.notifyDataSetChanged() ;
        adapter.onItemClick(item, action) ;
    }
}
