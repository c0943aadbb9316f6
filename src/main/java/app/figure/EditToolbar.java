/*
 * Builds the annotation drawer as a vertical button column added at the end edge of the given root
 * view, and keeps the tool, size and colour choices that its listeners read and change. select
 * keeps the marked button and the owner's draw mode in step. createPopup must set the popup before
 * showPopup is used, and showPopup rebuilds the popup's content from the current size, mode and
 * selected colour each time it opens.
 */
package app.figure;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import app.notification.NotificationActionListener;

import billing.TouchConsumer;

import java.util.ArrayList;
import java.util.Arrays;

import org.sccm.mobl.R;

/**
 * The annotation drawer of the PDF viewer: tool buttons (tag = drawing mode: 0 arrow, 1 pen,
 * 2 highlight, 3 text), undo, redo and done. Tapping the selected tool opens its popup with a
 * size bar and colour swatches. The drawer starts hidden; BillingManager.toggleDrawer slides it.
 */
public final class EditToolbar {
    /**
     * A tool's index in this array is its tag and drawing mode, so the order must match the mode
     * numbers.
     */
    public static final String[] TOOL_LABELS = {"Arrow", "Pen", "Highlight", "Text"};

    public final Activity context;
    public final PdfToolbarListener owner;
    public final LinearLayout view;
    public final ArrayList<Button> toolButtons = new ArrayList<Button>();
    public PopupWindow popup;
    /**
     * The pen is the tool applied when the drawer first opens.
     */
    public int mode = 1;
    public int selectedTag = -1;
    /**
     * -1 means no colour swatch is marked.
     */
    public int selectedIndex = -1;
    public int size = 16;
    /**
     * Index 1 of primarySizes is 16, matching the starting size.
     */
    public int sizeIndex = 1;
    public int orientation;
    public final ArrayList<Integer> primarySizes = new ArrayList<Integer>(Arrays.asList(10, 16, 24, 32, 48));
    public final ArrayList<Integer> secondarySizes = new ArrayList<Integer>(Arrays.asList(20, 30, 40));
    public final ArrayList<Integer> colors = new ArrayList<Integer>(Arrays.asList(
            Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.rgb(230, 158, 206)));
    public final ArrayList<Integer> highlightColors = new ArrayList<Integer>(Arrays.asList(
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.rgb(230, 158, 206)));

    public EditToolbar(Activity context, PdfToolbarListener owner, View rootView) {
        this.context = context;
        this.owner = owner;
        this.orientation = context.getResources().getConfiguration().orientation;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.argb(200, 40, 40, 40));
        view.setOnTouchListener(new TouchConsumer());
        // Buttons are added in tag order, so a tool's index in toolButtons equals its tag, which
        // select relies on.
        for (int tag = 0; tag < TOOL_LABELS.length; tag++) {
            Button tool = addButton(TOOL_LABELS[tag], View.NO_ID, new UndoRedoClickListener(this, 0));
            tool.setTag(String.valueOf(tag));
            toolButtons.add(tool);
        }
        addButton("Undo", R.id.undo, new UndoRedoClickListener(this, 1));
        addButton("Redo", R.id.redo, new UndoRedoClickListener(this, 2));
        addButton("Done", View.NO_ID, new UndoRedoClickListener(this, 3));
        // Hidden at first; rootView must be a ViewGroup or the cast below throws.
        view.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
        ((ViewGroup) rootView).addView(view, params);
    }

    public final Button addButton(String label, int id, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(label);
        button.setId(id);
        button.setOnClickListener(listener);
        view.addView(button);
        return button;
    }

    /** Makes the tool current on the displayed page and marks its button. */
    public final void select(int tag) {
        mode = tag;
        for (int i = 0; i < toolButtons.size(); i++) {
            // Only the button whose index equals the tag is marked; a tag outside 0 to 3 clears
            // every mark.
            toolButtons.get(i).setSelected(i == tag);
        }
        owner.setDrawMode(tag);
    }

    public static void createPopup(EditToolbar toolbar) {
        PopupWindow popup = new PopupWindow(toolbar.context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Every touch on the popup first goes to OverlayTouchListener kind 0, which is given this
        // toolbar.
        popup.setTouchInterceptor(new OverlayTouchListener(0, toolbar));
        toolbar.popup = popup;
    }

    /** Fills the popup for the tool: a size bar (not for arrows) and its colour swatches. */
    public final void showPopup(View anchor, int tag) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (tag != 0) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(40);
            // The bar shows size minus 10, so the starting size 16 shows as 6 and any size below
            // 10 shows as 0.
            bar.setProgress(Math.max(0, size - 10));
            bar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
            content.addView(bar, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout swatches = new LinearLayout(context);
        // The swatch set follows the current mode: mode 2, highlight, gets its own four colours,
        // and every other mode gets the five pen colours.
        ArrayList<Integer> list = mode == 2 ? highlightColors : colors;
        for (int i = 0; i < list.size(); i++) {
            FrameLayout swatch = new FrameLayout(context);
            swatch.setBackgroundColor(list.get(i));
            swatch.setTag(String.valueOf(i));
            View pointer = new View(context);
            pointer.setId(R.id.pointer);
            pointer.setBackgroundColor(Color.WHITE);
            // Only the swatch at selectedIndex shows its pointer; INVISIBLE keeps the other
            // pointers in the layout.
            pointer.setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            swatch.addView(pointer, new FrameLayout.LayoutParams(16, 16, Gravity.CENTER));
            swatch.setOnClickListener(new NotificationActionListener(this, 4, swatches));
            swatches.addView(swatch, new LinearLayout.LayoutParams(80, 80));
        }
        content.addView(swatches);
        // Each call replaces the popup's whole content, so nothing from an earlier opening is
        // reused.
        popup.setContentView(content);
        popup.showAsDropDown(anchor);
    }

    /** State 1: the drawer opens; the current tool is applied to the displayed page. */
    public final void setState(int state) {
        // Orientation is read again on every state change, not only at construction.
        orientation = context.getResources().getConfiguration().orientation;
        if (state == 1) {
            select(mode);
        }
    }
}
