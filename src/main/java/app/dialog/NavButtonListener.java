/*
 * Debounced click handler for a browser fragment's navigation buttons: action 0 goes back, 1 goes
 * forward, and any other value reloads the page.
 */
package app.dialog;

import android.view.View;

public final class NavButtonListener extends ClickDebouncer {

    public final int action;

    public final WebBrowserFragment host;

    public NavButtonListener(WebBrowserFragment host, int id) {
        action = id;
        this.host= host;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (this.action) {
            // Although default is listed first, it still applies only to values other than 0 and
            // 1.
            default:
                host.webView.reload();
                return;
            case 0:
                host.webView.goBack();
                return;
            case 1:
                host.webView.goForward();
                return;
        }
    }
}
