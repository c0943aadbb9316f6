package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.background.TaggedCallback;
import app.buttons.AvailabilityResultHandler;
import app.buttons.CategoryAdapter;
import app.buttons.DocumentSectionAdapter;
import app.buttons.ExpandRowListener;
import app.buttons.SectionListener;
import app.buttons.VisibilityAnimationListener;
import app.preview.PreviewBarView;
import app.view.DispatchHandler;
import billing.BillingManager;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.model.PurchaseDependency;
import com.zalnolin.touchpoint.model.TPCategory;
import touchpoint.actions.MultiClickListener;
import util.DimensionUtils;

import org.sccm.mobl.R;

/**
 * Builds the category rows of the document manager screen (DocumentFragment) into sections, and
 * the layers inside them: a strip of thumbnails (DocumentSectionAdapter) or, for list categories, a
 * tree list (CategoryAdapter). A row's contents open and close with the f and g animations.
 */
public final class c_2 {
    public final TPMainActivity a;
    public final LayoutInflater b;
    /** Header binding, toggle telemetry and scrolling for the rows inside the sections layout. */
    public final DispatchHandler c;
    public final LinearLayout d;
    public final Animation f;
    public final Animation g;
    public final DocumentFragment h;

    public c_2(TPMainActivity activity, DocumentFragment fragment, LinearLayout sections) {
        this.a = activity;
        this.b = LayoutInflater.from(activity);
        this.c = new DispatchHandler(activity, 0, sections);
        this.d = sections;
        this.f = AnimationUtils.loadAnimation(activity, R.anim.fms_fragment_slide_down_enter);
        this.g = AnimationUtils.loadAnimation(activity, R.anim.fms_fragment_slide_up_exit);
        this.h = fragment;
    }

    /**
     * Header click (MultiClickListener 1), or a finished category purchase: an unavailable
     * category with a purchase dependency starts the purchase; an available one opens or closes
     * its contents.
     */
    public final void a(View view, View contents, TPCategory category) {
        if (!category.isAvailable()) {
            PurchaseDependency dependency = category.getUnsatisfiedPurchaseDependency();
            if (dependency != null) {
                BillingManager.getDefaultInstance().queryPurchase(dependency.sku, true);
                String key = category.identifier();
                View warning = view.findViewById(R.id.sectionIvWarning);
                h.pendingRequests.put(key, androidx.activity.result.c_2.z().i("TPBillingClient.purchaseCompleted",
                        new AvailabilityResultHandler(this, key, category, warning, view, contents)));
            }
            return;
        }
        LinearLayout layout = (LinearLayout) contents;
        boolean expand = layout.getVisibility() != View.VISIBLE;
        if (expand) {
            // The contents are built at the first opening and kept while the row is closed.
            if (layout.getChildCount() == 0) {
                c((View) view.getParent(), layout, h, category, 0, 0, false);
            }
            f.setAnimationListener(new VisibilityAnimationListener(layout, 1));
            layout.startAnimation(f);
        } else {
            g.setAnimationListener(new VisibilityAnimationListener(layout, 0));
            layout.startAnimation(g);
        }
        category.setOpen(expand);
        c.onCategoryToggled(view, expand);
    }

    /** The next collapse animation removes layer from its parent when it ends. */
    public final void b(LinearLayout layer) {
        g.setAnimationListener(new VisibilityAnimationListener(layer, 2));
    }

    /**
     * Fills container with the layer of category: child 0 is the strip or the list, and a strip's
     * opened subcategory adds its own layer as child 1 (ExpandRowListener).
     */
    public final void c(View view, LinearLayout container, SectionListener listener, TPCategory category, int position, int depth, boolean animate) {
        if (category.presentation() == TPCategory.TPCategoryPresentationModeList) {
            ListView listView = new ListView(a);
            CategoryAdapter adapter = new CategoryAdapter(a, category, listener, new TaggedCallback(this, 0, container));
            listView.setAdapter(adapter);
            container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DimensionUtils.dpToPx(a, adapter.computeHeight(category))));
        } else {
            PreviewBarView strip = new PreviewBarView(a);
            strip.setLayoutManager(new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false));
            ExpandRowListener expander = new ExpandRowListener(this, container, view, listener, depth);
            DocumentSectionAdapter adapter = new DocumentSectionAdapter(a, h, category, depth, listener, expander, depth + 1);
            strip.setAdapter(adapter);
            container.addView(strip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            h.contentView = adapter;
            // A subcategory left open is shown again as the next layer.
            TPCategory open = DocumentSectionAdapter.findOpenCategory(category);
            if (open != null) {
                expander.onCategoryClick(depth, open);
            }
        }
        if (animate) {
            f.setAnimationListener(new VisibilityAnimationListener(container, 1));
            container.startAnimation(f);
        }
    }

    /** Adds the row of a root category to the sections layout; its contents start closed. */
    public final View d(TPCategory category, int position) {
        RelativeLayout row = (RelativeLayout) b.inflate(R.layout.tp_document_manager_row, d, false);
        View header = row.findViewById(R.id.DocumentManagerRowLayout);
        LinearLayout contents = row.findViewById(R.id.category_contents_root);
        header.setTag(category.identifier());
        ((FMSTextView) header.findViewById(R.id.title)).setText(category.title());
        header.findViewById(R.id.sectionIvWarning).setVisibility(category.isAvailable() ? View.GONE : View.VISIBLE);
        c.bindCategoryHeader(category, (ViewGroup) header);
        header.setOnClickListener(new MultiClickListener(this, category, contents, 1));
        d.addView(row);
        // A row left open, or marked to open automatically, opens again.
        if (category.isAvailable() && (category.isOpen() || category.isAutoOpen())) {
            c(row, contents, h, category, position, 0, false);
            contents.setVisibility(View.VISIBLE);
            ((ImageView) header.findViewById(R.id.sectionBtnDisclose)).setImageResource(R.drawable.chevron_up);
        }
        return row;
    }
}
