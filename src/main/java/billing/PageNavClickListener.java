/*
 * Debounced click listener whose action code picks what a click does: 0 calls host.f(), while 1
 * and 2 scroll the reader's paged view to the child before or after the displayed one and then
 * call host.i(). Any other code toggles the reader activity's buttons.
 */
package billing;

import android.view.View;

import androidx.emoji2.text.r_2;

import app.dialog.ClickDebouncer;
import app.pageview.PagedView;

import com.zalnolin.jreader.activity.PdfReaderActivity;

/**
 * Page Navigation Input Handler
 *
 */
public final class PageNavClickListener extends ClickDebouncer {

    public final int action;

    public final r_2 host;

    public PageNavClickListener(r_2 host, int action){
        super();
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch(action){
            case 0:{
                host.f();
                break;
            }

            case 1:{
                PagedView child = ((PdfReaderActivity) host.b).pageView;
                // With displayedIndex 4, action 1 scrolls to child 3 and action 2 to child 5.
                View v = (View) child.children.get(child.displayedIndex - 1);
                if (v != null) {
                    child.scrollToView(v);
                }
                host.i();
                break;
            }

            case 2:{
                PagedView child = ((PdfReaderActivity) host.b).pageView;
                View v = (View) child.children.get(child.displayedIndex + 1);
                if (v != null) {
                    child.scrollToView(v);
                }
                host.i();
                break;
            }

            default:{
                PdfReaderActivity child = ((PdfReaderActivity) host.b);
                child.toggleButtons();
                break;

            }
        }
    }
}
