/*
 * Fills a list of item cells with the visible children of one category and decides what a tap on a
 * cell does. The constructor fixes every cell's width once from the real display size.
 * onBindViewHolder sets each cell's title, padding, highlight and status overlay, starts an
 * asynchronous thumbnail download whose ThumbnailTask callback receives this adapter, and attaches
 * a FeedbackClickListener holding the node. onItemClick checks metadata, account, purchase and
 * dependency rules in turn, then opens a document through the listener or opens and closes
 * sub-categories through the expander.
 */
package app.buttons;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.media.b_2;

import androidx.activity.result.c_2;

import app.background.BackgroundTask;
import app.background.DialogHelper;
import app.dialog.FeedbackClickListener;
import app.dialog.StyledAlertDialog;
import app.touchpoint.document.TouchpointDocument;
import billing.BillingManager;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.model.AnyCondition;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.PurchaseDependency;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.ArrayList;
import java.util.Set;

import util.DimensionUtils;

import app.dispatch.ActionContext;

import org.json.JSONObject;
import org.sccm.mobl.R;

import app.content.ColorResolver;

import app.content.ThemeHolder;

import app.preview.PreviewBarView;
import app.preview.BarTimer;
import recycler.SectionViewHolder;

public final class DocumentSectionAdapter extends BarTimer {

  public final Activity m_activity;
  public final DocumentFragment m_fragment;
  public final ExpandRowListener m_expander;
  public final TPCategory m_category;
  public final SectionListener m_listener;
  public final int m_layerIndex;
  public final int m_itemWidth;
  public final int m_layerAmount;

  public DocumentSectionAdapter(
          TPMainActivity a_activity,
          DocumentFragment a_fragment,
          TPCategory a_category,
          int a_layerIndex,
          SectionListener a_listener,
          ExpandRowListener a_expander,
          int a_layerAmount) {
    m_activity = a_activity;
    m_fragment = a_fragment;
    m_category = a_category;

    // Real metrics include system bars. In portrait the width is divided and in landscape the
    // height is divided, so the shorter side is normally used either way: a 1080-pixel side gives
    // 240 at idiom 0 (1080 / 4.5) and 203 otherwise (1080 / 5.3, truncated).
    DisplayMetrics metrics = new DisplayMetrics();
    a_activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    if (a_activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      m_itemWidth = (int) (metrics.widthPixels / (DimensionUtils.getInterfaceIdiom() == 0 ? 4.5 : 5.3));
    else
      m_itemWidth = (int) (metrics.heightPixels / (DimensionUtils.getInterfaceIdiom() == 0 ? 4.5 : 5.3));
    m_listener = a_listener;
    m_layerIndex = a_layerIndex;
    m_expander = a_expander;
    m_layerAmount = a_layerAmount;
  }

  /**
   * Returns the first visible child category whose isOpen is true, in visibleItems iteration
   * order, or null when there is none or no child is a category.
   */
  public static TPCategory findOpenCategory(TPCategory category) {
    for (Node cur : category.visibleItems()) {
      if (!(cur instanceof TPCategory))
        continue;
      TPCategory current = (TPCategory) cur;
      if (current.isOpen())
        return current;
    }
    return null;
  }

  @Override
  public final int getItemCount() {
    // The count and onBindViewHolder both read visibleItems, so positions stay valid only while
    // that collection is unchanged between the two calls.
    return m_category.visibleItems().size();
  }

  @Override
  public final SectionViewHolder onCreateViewHolder(PreviewBarView a_parent) {

    View view = LayoutInflater.from(m_activity)
            .inflate(R.layout.tp_document_section_item, a_parent, false);
    return new DocumentViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(SectionViewHolder a_holder, int a_position) {
    DocumentViewHolder holder = (DocumentViewHolder) a_holder;
    String name;
    String thumbUrl = "";
    // The visible items are copied into a list so they can be indexed by position; a_position must
    // be below getItemCount.
    final Node node = new ArrayList<>(m_category.visibleItems()).get(a_position);
    name = node.title();
    Asset thumbnail = node.thumbnail();
    // Without a thumbnail asset the URL stays empty, and that empty string is what gets stored as
    // the view's tag.
    if(thumbnail != null){
      thumbUrl = Uri.withAppendedPath(Uri.withAppendedPath(thumbnail.library.assetBaseUri, thumbnail.folder), thumbnail.fileName).toString();
    }

    final boolean read = node.isRead();
    // Overlay choice: an unavailable node is always locked; an available one is complete,
    // otherwise incomplete if completable, otherwise the id stays 0.
    int thumb = 0;
    if (!node.isAvailable())
      thumb = R.drawable.tp_locked_mask;
    else {
      if (node.isCompleted())
        thumb = R.drawable.tp_complete_mask;
      else if (node.isCompletable())
        thumb = R.drawable.tp_incomplete_mask;
    }
    final int thumbOverlay = thumb;

    // With a 240-pixel item width this gives 16 pixels on each side at idiom 0 (240 / 15) and 17
    // otherwise (240 / 14).
    if(DimensionUtils.getInterfaceIdiom() == 0){
      holder.root.setPadding(m_itemWidth/15,0,m_itemWidth/15,0);
    }else {
      holder.root.setPadding(m_itemWidth/14,0,m_itemWidth/14,0);
    }
    holder.titleView.getLayoutParams().width = m_itemWidth+10;
    holder.titleView.setText(name);
    holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(m_itemWidth,RelativeLayout.LayoutParams.WRAP_CONTENT));
    holder.thumbnail.setTag(thumbUrl);

    // The runnable carries the holder, read flag and overlay id, so the click path has a
    // completion action for this particular cell.
    ThumbnailLoadRunnable completeGrade = new ThumbnailLoadRunnable(this, node, holder, read, thumbOverlay);
    holder.root.setOnClickListener(new FeedbackClickListener(this, node, completeGrade, 2));

    // Every bind sets either the border or a transparent background, so a recycled holder never
    // keeps the highlight from an earlier item.
    if (node instanceof TPCategory && ((TPCategory) node).isOpen()) {
      // fix up the ui to show this as highlighted to indicate it's the correct parent
      Object lock = ThemeHolder.lock;
      holder.selectorContainer.setBackground(ColorResolver.getDrawable(m_activity, R.drawable.selected_item_blue_border));
    }
    else {
      Object lock = ThemeHolder.lock;
      holder.selectorContainer.setBackgroundColor(ColorResolver.getColor(m_activity, android.R.color.transparent));
    }


    // In the downloaded-audio category every visible item is cast to TouchpointDocument. A
    // document without content loads its thumbnail at once; otherwise the content is downloaded
    // first and the mode-1 ThumbnailTask deals with the thumbnail afterwards.
    if(m_category.equals(TPCategory.downloadedAudioCategory())){
      TouchpointDocument document = (TouchpointDocument) new ArrayList<>(m_category.visibleItems()).get(a_position);
      ImageView thumbView = holder.thumbnail;
      ProgressBar progressBar = holder.progressBar;
      progressBar.setVisibility(View.VISIBLE);
      Asset documentThumbnail = document.thumbnail();
      Asset content = document.content();
      if (content == null) {
        progressBar.setVisibility(View.GONE);
        loadThumbnail(thumbOverlay,thumbView,progressBar,documentThumbnail,read);
      } else {
        content.download(4, new ThumbnailTask(this, progressBar, thumbView, documentThumbnail, read, thumbOverlay, 1), null);
      }
    }else{
      loadThumbnail(thumbOverlay,holder.thumbnail,holder.progressBar,thumbnail,read);
    }
  }

  public final void onItemClick(Node a_node, final Runnable a_completeGrade) {

    // Order matters: the metadata checks come first, then availability, and only an available node
    // is opened. With null metadata both the unopenable and the account checks are skipped.
    JSONObject metadata = a_node.metadata();
    if (metadata != null) {
      if (metadata.optBoolean("unopenable", false)) {
        // we do not want to open this item
        return;
      }

      if (a_node.isAccountRequired()
              && ((String) ActionContext.getInstance().session.authMethod).equals("anonymous")) {
        // The click is handed on as a BackgroundTask for requireAccount to handle instead of
        // opening now.
        m_fragment.requireAccount(new BackgroundTask(this, a_node, a_completeGrade, 10));
        return;
      }
    }

    if (!a_node.isAvailable()) {
      PurchaseDependency cond = a_node.getUnsatisfiedPurchaseDependency();
      if (cond != null) {
        // attempt to buy the product
        BillingManager.getDefaultInstance().queryPurchase(cond.sku, true);
        String docId = a_node.identifier();
        // The purchase-completion callback is stored under the node's identifier so that the node
        // can be resolved when the purchase finishes.
        m_fragment.purchaseCallbacks.put(docId, c_2.z().i(
                "TPBillingClient.purchaseCompleted", new ActionResultHandler(this, docId, a_node, a_completeGrade)));

        return;
      }

      // Show the alert
      Set<String> unmet = a_node.getUnsatisfiedDependencyNames();
      String title;
      String message = "";
      // With one unmet name the single-dependency title is used; otherwise the title depends on
      // whether the first unsatisfied dependency, in getDependencies order, is an AnyCondition.
      if (unmet.size() == 1) {
        title = m_activity.getString(R.string.tp_unsatisfied_single_dependency);
      } else {
        // check if the first unsatisfied dependency is an anyOfDependency
        boolean isAny = false;
        for (Dependency dependency : a_node.getDependencies()) {
          if (!dependency.isSatisfied()) {
            isAny = dependency instanceof AnyCondition;
            break;
          }
        }
        if (isAny)
          title = m_activity.getString(R.string.tp_unsatisfied_any_of_dependency);
        else
          title = m_activity.getString(R.string.tp_unsatisfied_all_of_dependency);
      }

      // Unmet names that resolve to no node add nothing to the message.
      for (String dep : unmet) {
        Node needed = Node.nodeWithIdentifier(dep);
        if (needed != null) {
          message += needed.title();
          if (unmet.size() != 1)
            message = b_2.h(message, "\n");
        }
      }

      // The title is used as a format string that the joined node titles fill.
      message = String.format(title, message);
      DialogHelper.showWithButton(
              R.string.fms_ok,
              1,
              null,
              new StyledAlertDialog(
                      m_activity,
                      m_activity.getString(R.string.tp_unsatisfied_dependency_alert_title),
                      message,
                      3));
      return;
    }
    if (a_node instanceof TPCategory) {
      // check the presentation type of the category we're switching to
      TPCategory cat = (TPCategory) a_node;
      // In presentation 1 an open sibling is closed and collapsed first, then the category is
      // opened through the listener like a document. The completion runnable runs only if openItem
      // returns true.
      if (cat.presentation() == 1) {
        // we need to clear out our siblings if they are open.
        TPCategory cur = findOpenCategory(m_category);
        if (cur != null) {
          cur.setOpen(false);
          String catKey = m_category.identifier();
          // The layer amount is passed negated, e.g. 3 becomes -3.
          m_expander.onCategoryClick(0 - m_layerAmount, null);
        }

        String catKey = a_node.identifier();
        if (((DocumentFragment) m_listener).openItem(m_layerIndex, null, catKey)) {
          a_completeGrade.run();
        }
      } else {
        // Clear our sibling if it was open and add the layer.
        if (cat.isOpen()) {
          cat.setOpen(false);
          String catKey = m_category.identifier();
          m_expander.onCategoryClick(0 - m_layerAmount, null);
        } else {
          TPCategory cur = findOpenCategory(m_category);
          if (cur != null) {
            cur.setOpen(false);
            String catKey = m_category.identifier();
            m_expander.onCategoryClick(0 - m_layerAmount, null);
          }

          cat.setOpen(true);
          String catKey = a_node.identifier();
          m_expander.onCategoryClick(m_layerIndex, cat);
        }
      }
      // Rebinding refreshes the open-category borders after the open flags change.
      notifyDataSetChanged();
    } else {
      // Any node that is not a category is assumed to be a TouchpointDocument, and m_listener must
      // be a DocumentFragment.
      TouchpointDocument doc = (TouchpointDocument) a_node;
      String catKey = m_category.identifier();
      if (((DocumentFragment) m_listener).openItem(m_layerIndex, doc, catKey)) {
        a_completeGrade.run();
      }
    }
  }

  public final void loadThumbnail(final int thumbOverlay, final ImageView thumb, final ProgressBar a_progressBar, Asset a_thumbnail, final boolean a_read) {
    // A null thumbnail only hides the progress bar, so the view keeps whatever image it already
    // had.
    if (a_thumbnail == null) {
      a_progressBar.setVisibility(View.GONE);
      return;
    }
    a_thumbnail.download(4, new ThumbnailTask(this, a_progressBar, a_thumbnail, thumb, a_read, thumbOverlay, 0), null);
  }

  /**
   * Keeps the aspect ratio at the given width, so a 400×200 bitmap scaled to width 240 has a ratio
   * of 2.0 and becomes 240×120. A null input returns null.
   */
  public static Bitmap scaleBitmapToWidth(Bitmap c, int width) {
    if (c == null)
      return null;
    float sourceRatio = (float) c.getWidth() / (float) c.getHeight();
    int height;
    if (sourceRatio > 0.0F) {
      height = (int) ((float) width / sourceRatio);
    } else {
      height = width;
      width = (int) ((float) width * sourceRatio);
    }

    c = Bitmap.createScaledBitmap(c, width, height, true);
    return c;
  }

}
