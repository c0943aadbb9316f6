/*
 * Builds the acknowledgements screen. It inflates a fixed layout. Once the view exists and a host
 * activity is present, it turns a string array of alternating titles and links into one tappable
 * text row per pair, each followed by a 1 dp separator line. It then sets the navigation bar title
 * and a single right-hand toolbar button. The button is built from the fms_x drawable and an
 * app.dialog.ClickHandler bound to this fragment.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.notification.ClickHandler;

import helpers.AppUtils;

import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSTextView;

import java.util.ArrayList;

import app.res.ResourceCompat;
import app.res.ThreadLocalHolder;

import util.DimensionUtils;

import org.sccm.mobl.R;

public class AcknowledgementsFragment extends FMSFragment {
    public static final int INITIAL_INDEX = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The base class result is discarded; only the inflated layout is returned, and
        // attachToRoot is false so the fragment manager attaches it later.
        super.onCreateView(inflater, container, bundle);

        return inflater.inflate(R.layout.fms_hamburger_acknowledgements_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = this.getHostActivity();

        // Without a host activity there is no context for resources or new views, so no rows are
        // added and the navigation bar is left unconfigured.
        if (context == null) {
            return;
        }

        LinearLayout layout = view.findViewById(R.id.acknowledgementsLayout);
        // The array holds pairs of entries: title followed by its link
        String[] contents = context.getResources().getStringArray(R.array.fms_acknowledgements);
        // The array must have an even length: with 5 entries, i reaches 4 and contents[5] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < contents.length; i += 2) {
            final String title = contents[i];
            final String url = contents[i + 1];

            FMSTextView textView = new FMSTextView(context, null);
            textView.setTextColor(AppUtils.parseColor("#000"));
            textView.setGravity(16);
            textView.setText(title);
            textView.setTextSize(1, 14.0F);
            // Each row is 44 dp tall with 10 dp side margins, converted to pixels for the current
            // display density.
            int height = DimensionUtils.dpToPx(context, 44.0F);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, height);
            params.rightMargin = params.leftMargin = DimensionUtils.dpToPx(context, 10.0F);
            textView.setLayoutParams(params);

            // Each row gets its own ClickHandler instance, given the context, the value 2 and that
            // row's link.
            final ClickHandler handler =
                    new ClickHandler(context, 2, url);
            textView.setOnClickListener(handler);
            layout.addView(textView);

            // A separator view follows every row, the last one included.
            View separator = new View(context);
            int thickness = DimensionUtils.dpToPx(context, 1.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, thickness);
            separator.setLayoutParams(layoutParams);
            separator.setBackgroundColor(context.getResources().getColor(R.color.fmsSeparatorColor));
            layout.addView(separator);
        }

        FMSNavigationBar navigationBar = view.findViewById(R.id.navigationBar);
        navigationBar.setTitle(this.getString(R.string.fms_acknowledgements_title));
        ArrayList<ToolbarButton> items = new ArrayList();
        Resources resources = context.getResources();
        ThreadLocal threadLocal = ThreadLocalHolder.threadLocal;
        Drawable drawable = ResourceCompat.getDrawable(resources, R.drawable.fms_x, null);
        app.dialog.ClickHandler action =
                new app.dialog.ClickHandler(0, this);
        // The button goes to setRightItems as a one-element list.
        ToolbarButton button = new ToolbarButton(context, drawable, action);
        items.add(button);
        navigationBar.setRightItems(items);
    }
}
