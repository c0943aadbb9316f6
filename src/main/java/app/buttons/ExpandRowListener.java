/*
 * Category click handler that adds or removes a nested list under a row. A negative position
 * collapses, animating the container's second child out through the host; any other position
 * builds a new vertical list, appends it to the container and asks the host to fill it one level
 * deeper. Both paths end by scrolling the host's dispatch handler to the row layout.
 */
package app.buttons;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.view.DispatchHandler;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPCategory;

import org.sccm.mobl.R;

public final class ExpandRowListener implements CategoryClickListener {

    public final android.support.v4.media.c_2 host ;
    public final LinearLayout container ;
    public final View view ;
    public final SectionListener fragment ;
    public final int depth ;

    public ExpandRowListener (android.support.v4.media.c_2 host, LinearLayout container, View view, SectionListener fragment, int depth) {
        this.host = host;
        this.container = container ;
        this.view = view ;
        this.fragment = fragment ;
        this.depth = depth ;
    }

    @Override
    public void onCategoryClick (int position, TPCategory category) {
        View view = this.view ;
        SectionListener fragment = this.fragment ;

        LinearLayout image = container ;
        if (position < 0) {
            // collapse: animate the nested list out
            image = (LinearLayout)image.getChildAt(1) ;
            host.b(image) ;
            image.startAnimation((Animation)host.g);
        } else {
            // expand: add a new nested list below the row
            image = new LinearLayout((TPMainActivity)host.a);
            // Orientation 1 is LinearLayout.VERTICAL, so nested rows stack one under another.
            image.setOrientation(1);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(image) ;

            // The nested list is passed depth + 1 so its rows sit one level deeper than the
            // clicked one.
            host.c(view, image, fragment, category, position, depth + 1, true);
        }

        // Scrolling runs after both branches, keeping the clicked row in view after the list
        // changes size.
        DispatchHandler qh = (DispatchHandler)host.c ;
        View last = view.findViewById(R.id.DocumentManagerRowLayout) ;
        qh.scrollToView(last) ;
    }
}
