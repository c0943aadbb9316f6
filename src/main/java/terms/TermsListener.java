package terms;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The document manager screen's pull-to-refresh listener: SwipeRefreshLayout's refresh callback
 * under the name the screen's listener implements.
 */
public interface TermsListener extends SwipeRefreshLayout.OnRefreshListener {
    void onTermsUpdated();

    @Override
    default void onRefresh() {
        onTermsUpdated();
    }
}
