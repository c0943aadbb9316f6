/*
 * Result callback for one category row: on arrival it removes the request recorded under key from
 * the document fragment's pending requests, then updates the row's views to match the category.
 * The holder argument is never read; everything comes from fields captured at construction.
 */
package app.buttons;

import android.view.View;

import app.core.ResultListener;

import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.model.TPCategory;

public final class AvailabilityResultHandler implements ResultListener {
    public final android.support.v4.media.c_2 host ;
    public final String key ;
    public final TPCategory category ;
    public final View warningView ;
    public final View view ;
    public final View actionView ;

    public AvailabilityResultHandler (android.support.v4.media.c_2 host, String key, TPCategory category, View warningView, View view, View actionView) {
        this.host = host;
        this.key = key ;
        this.category = category ;
        this.warningView = warningView ;
        this.view = view ;
        this.actionView = actionView ;
    }

    @Override
    public void onResult(androidx.activity.result.c_2 holder) {
        androidx.activity.result.c_2.z().R(((DocumentFragment)host.h).pendingRequests.remove(key)) ;
        TPCategory category = this.category ;
        // Availability is read when the result arrives rather than when the handler was built, so
        // the warning matches the category's state at that moment.
        boolean available = category.isAvailable();
        warningView.setVisibility(available ? View.GONE : View.VISIBLE) ;

        host.a(view, actionView, category);
    }
}
