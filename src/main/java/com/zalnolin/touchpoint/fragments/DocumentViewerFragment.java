/*
 * Shows one or more image documents in a swipeable pager with a toolbar and a page counter, and
 * shares the current document through an ACTION_SEND chooser. onViewCreated picks the documents
 * (the set document alone, or every TPImageDocument in the category), builds one toolbar item set
 * per dispatcher operation, sorts them and splits their buttons around a spacer, then hands the
 * documents to ImagePagerAdapter, which calls loadImage for each page. loadImage and share both
 * use the content asset's local file when it is downloaded; otherwise they show the shared
 * progressDialog and start a download. onAppear and onDisappear attach and detach pageListener,
 * which onViewCreated must have created first.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.sccm.mobl.R;

import touchpoint.actions.ComponentReturnToHomeHandler;
import touchpoint.actions.ActionHandler;
import touchpoint.actions.BookmarkToggleSet;
import touchpoint.actions.NavigationHandler;
import touchpoint.actions.GoToPageHandler;
import touchpoint.actions.ItemOrderComparator;
import touchpoint.actions.LocalContentHandler;
import touchpoint.actions.RateHandler;
import touchpoint.actions.LogoutItemSet;
import touchpoint.actions.ShareHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.ToolbarActionHandler;
import touchpoint.actions.ToolbarItemSet;
import touchpoint.actions.ToolbarItemSetContract;
import touchpoint.actions.AnnotationHandler;
import app.dialog.ClickHandler2;
import app.dialog.ToolbarButton;
import app.touchpoint.document.TouchpointDocument;

public class DocumentViewerFragment extends DocumentDetailFragment {

    public final static int DEFAULT_INDEX = 0;
    // This class's case numbers of the OperationType ordinals, for both toolbar switches.
    private static final int[] OPERATION_CASES = {1, 11, 4, 8, 2, 5, 6, 7, 3, 9, 0, 10};

    /**
     * Pages of the pager, in page order; rebuilt on each onViewCreated.
     */
    public ArrayList documents;
    public ViewPager viewPager;
    /**
     * Created on first use by showProgressDialog and reused; null until a load or share first
     * needs a download.
     */
    public ProgressDialog progressDialog;
    /**
     * Created in onViewCreated; onAppear and onDisappear dereference it and viewPager, so they
     * need the view to exist.
     */
    public PageChangeListener pageListener;

    @Override
    public final void onAppear(final boolean isPush) {
        super.onAppear(isPush);

        // re-register the page listener without adding it twice
        this.viewPager.removeOnPageChangeListener(this.pageListener);
        this.viewPager.addOnPageChangeListener(this.pageListener);
    }

    @Override
    public final void onDisappear(final boolean isPush) {
        // Detaches pageListener so page changes are not reported while the fragment is hidden.
        this.viewPager.removeOnPageChangeListener(this.pageListener);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // onViewCreated finds the toolbar, pager and counter views through this root.
        this.rootView = inflater.inflate(R.layout.fpe_image_layout, container, false);
        return this.rootView;

    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        final BaseBundle bundle = this.I;
        // A "title" string in the bundle becomes the title; a null bundle or a missing key leaves
        // the title unchanged.
        final String titleArg = bundle != null ? bundle.getString("title") : null;
        if (titleArg != null) {
            this.setTitle2(titleArg);
        }

        this.documents = new ArrayList();
        // A set document is shown alone; otherwise every TPImageDocument in the category becomes a
        // page in category order and the first one becomes document, so the category needs at
        // least one or get(0) throws IndexOutOfBoundsException.
        if (this.document != null) {
            this.documents.add(this.document);
        }
        else {
            for (final Node node : this.category.items()) {
                if (node instanceof TPImageDocument) {
                    this.documents.add((TouchpointDocument) node);
                }
            }
            this.document = (TouchpointDocument) this.documents.get(0);
        }

        final ImageView contentView = (ImageView) this.rootView.findViewById(R.id.image_view);

        // Create Toolbar
        final FMSToolbar toolBarView = (FMSToolbar)this.rootView.findViewById(R.id.toolbar);
        // With a null O() no toolbar items are built or set.
        final FragmentActivity activity = this.O();
        if (activity != null) {
            // Leading buttons go before the spacer and trailing ones after it; toolbarItems holds
            // the item sets before sorting.
            final ArrayList leadingToolbarItems = new ArrayList();
            final ArrayList trailingToolbarItems = new ArrayList();
            final ArrayList toolbarItems = new ArrayList();

            // Each operation on the dispatcher becomes one item set, chosen through this class's
            // own case numbers of the OperationType ordinals.
            final Iterator iterator = ((HashSet) this.getDispatcher().delegate).iterator();
            while (iterator.hasNext()) {
                final Object toolbarItem;
                // The ordinal indexes OPERATION_CASES: ordinal 0 gives case 1 and an ActionHandler
                // set, ordinal 10 gives case 0 and a return-to-home set; an ordinal of twelve or
                // more throws ArrayIndexOutOfBoundsException before the switch is reached.
                switch (OPERATION_CASES[((OperationType) iterator.next()).ordinal()]) {
                    case 0: {
                        // Each set gets this fragment cast to the handler interface its operation
                        // needs; a cast throws ClassCastException unless the fragment implements
                        // that interface.
                        toolbarItem = new ToolbarItemSet((Activity) activity, (ComponentReturnToHomeHandler) this);
                        break;
                    }
                    case 1: {
                        toolbarItem = new ToolbarItemSet((Activity) activity, (ActionHandler) this);
                        break;
                    }
                    case 2: {
                        toolbarItem = new ToolbarItemSet(activity, (LocalContentHandler) this);
                        break;
                    }
                    case 3: {
                        toolbarItem = new ToolbarItemSet((Activity) activity, (NavigationHandler) this);
                        break;
                    }
                    case 4: {
                        toolbarItem = new ToolbarItemSet(activity, (GoToPageHandler) this);
                        break;
                    }
                    case 5: {
                        toolbarItem = new ToolbarItemSet((Activity) activity, (ShareHandler) this);
                        break;
                    }
                    case 6: {
                        // Both bookmark cases build a BookmarkToggleSet and differ only in the
                        // last argument, 1 for case 6 and 0 for case 7.
                        toolbarItem = new BookmarkToggleSet(activity, this, 1);
                        break;
                    }
                    case 7: {
                        toolbarItem = new BookmarkToggleSet(activity, this, 0);
                        break;
                    }
                    case 8: {
                        toolbarItem = new ToolbarItemSet(activity, (RateHandler) this);
                        break;
                    }
                    case 9: {
                        toolbarItem = new LogoutItemSet(activity, this);
                        break;
                    }
                    case 10: {
                        toolbarItem = new ToolbarItemSet(activity, (ToolbarActionHandler) this);
                        break;
                    }
                    case 11: {
                        toolbarItem = new ToolbarItemSet((Activity) activity, (AnnotationHandler) this);
                        break;
                    }
                    default: {
                        throw new h1_2(0);
                    }
                }
                // One entry per dispatcher operation; a HashSet has no fixed iteration order, so
                // the sort below decides the final order.
                toolbarItems.add(toolbarItem);
            }

            final ItemOrderComparator comparator = new ItemOrderComparator();
            final List sortedItems;
            // An empty or one-item list needs no sort and is copied as it is; longer lists are
            // sorted by ItemOrderComparator on an array.
            if (toolbarItems.size() <= 1) {
                sortedItems = collections.Lists.toList(toolbarItems);
            }
            else {
                final Object[] itemArray = toolbarItems.toArray(new Object[0]);
                if (itemArray.length > 1) {
                    Arrays.sort(itemArray, comparator);
                }
                sortedItems = collections.ArrayUtil.asList(itemArray);
            }
            // Sorting happens before the split, so buttons within each group keep the comparator's
            // order; each set may add several views.
            for (final ToolbarItemSetContract item : (List<ToolbarItemSetContract>) sortedItems) {
                // Case numbers 0 to 2, 10 and 11 go before the spacer and 3 to 9 after it; any
                // other kind throws.
                switch (OPERATION_CASES[item.getKind().ordinal()]) {
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                    case 11:
                        collections.CollectionUtil.addAll(leadingToolbarItems, item.getViews());
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        collections.CollectionUtil.addAll(trailingToolbarItems, item.getViews());
                        break;
                    default:
                        throw new h1_2(0);
                }
            }
            final ArrayList<ToolbarButton> toolbarButtons = new ArrayList<>();
            // Every view an item set returns is cast to ToolbarButton, so a view of another type
            // throws ClassCastException.
            for (final Object leadingItem : leadingToolbarItems) {
                toolbarButtons.add((ToolbarButton) leadingItem);
            }
            // Exactly one spacer separates the groups, even when either group is empty.
            toolbarButtons.add(ToolbarButton.createSpacer(activity));
            for (final Object trailingItem : trailingToolbarItems) {
                toolbarButtons.add((ToolbarButton) trailingItem);
            }

            toolBarView.setItems(toolbarButtons);
        }

        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.imageViewPager);
        final FragmentActivity activity2 = this.O();
        if (activity2 != null) {
            // Several pages get a black background and a single page a white one; with a null
            // activity the background is left unchanged.
            this.viewPager.setBackgroundColor(activity2.getResources().getColor(documents.size() > 1 ? android.R.color.black : android.R.color.white, null));
        }
        // The adapter calls loadImage as pages are created, so documents is filled before this
        // point.
        this.viewPager.setAdapter(new ImagePagerAdapter(this, activity2, this.documents));
        // Created after setAdapter but attached only in onAppear.
        this.pageListener = new PageChangeListener(this);
        // Counter views are looked up in each new view, so a recreated view gets its own.
        this.counterContainer = this.rootView.findViewById(R.id.counterContainer);
        this.counterText = this.counterContainer.findViewById(R.id.counterText);
        this.detailedDescription = this.counterContainer.findViewById(R.id.detailedDescription);
        this.chevronButton = this.counterContainer.findViewById(R.id.ImageButton_Chevron);

        // A single page hides the counter; two or more start collapsed, with the chevron given a
        // ClickHandler2 as its click listener.
        final int size = this.documents.size();
        if (size<= 1) {
            this.counterContainer.setVisibility(View.GONE);
        }
        else {
            this.collapseCounter();
            this.counterContainer.findViewById(R.id.ImageButton_Chevron).setOnClickListener(new ClickHandler2(1, this));
        }
        // The toolbar's buttons are kept in items while the toolbar view itself stays hidden.
        this.items = toolBarView.getItems();
        toolBarView.setVisibility(View.GONE);
        // Called last, once documents, document, viewPager, pageListener and items are all set.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Tracks whether the counter is expanded; collapseCounter sets it to false.
     */
    public boolean counterExpanded = false;
    public LinearLayout counterContainer;
    public FMSTextView counterText;
    public FMSTextView detailedDescription;
    public ImageView chevronButton;

    /**
     * Hides the counter text, hides the description while keeping its space, shows the up chevron
     * and sets the container height to 40 dp. Unit 1 of applyDimension is dp, so at a display
     * density of 2.0 the height is 80 px. With a null O() only the flag and the visibilities
     * change.
     */
    public final void collapseCounter()
    {
        this.counterExpanded = false;
        this.counterText.setVisibility(View.GONE);
        this.detailedDescription.setVisibility(View.INVISIBLE);
        final Context context = this.O();
        if (context != null) {
            final Object compatInstance = q0.g_2.a;
            this.chevronButton.setImageDrawable(q0.c_2.b(context, R.drawable.chevron_up));
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.counterContainer.getLayoutParams();
            layoutParams.height = (int)TypedValue.applyDimension(1, 40.0f, context.getResources().getDisplayMetrics());
            this.counterContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the page image from the content asset's local file when it is downloaded; otherwise
     * shows the progress dialog and starts a download, passing it an ImageLoadRunnable built with
     * the same imageView and mode 0.
     */
    public final void loadImage(final ImageView imageView, final TouchpointDocument document) {
        final Asset imageDocumentAsset = document.content();
        if (Asset.isDownloaded(imageDocumentAsset)) {
            final String imageFilePath = imageDocumentAsset.localUri.getPath();
            final File imageFile = new File(imageFilePath);
            imageView.setImageURI(Uri.fromFile(imageFile));
        }
        else {
            this.showProgressDialog();
            imageDocumentAsset.download(4, new ImageLoadRunnable(this, imageDocumentAsset, imageView, 0), null);
        }
    }

    @Override
    public final void f0() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.f0();
    }

    /**
     * One dialog is kept and shown again on each call; it is not cancelable, so the user cannot
     * close it and only code can dismiss it.
     */
    public final void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.O());
            this.progressDialog.setMessage(W(R.string.tp_loading));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(false);
        }
        this.progressDialog.show();
    }

    /**
     * Sends the downloaded content through an ACTION_SEND chooser with a copy named by the
     * extension of its MIME type. The MIME type picks typeIndex and typeIndex picks the extension:
     * image/png keeps the starting 4, which gives ".png", while an unlisted type gives -1 and an
     * empty extension, so no copy is made. Content that is not yet downloaded instead shows the
     * dialog and starts a download, passing it a ProgressDismissRunnable that holds the same data.
     */
    @Override
    public final void share(final Object data) {
        final Asset contentAsset = this.document.content();
        int typeIndex = 4;
        if (Asset.isDownloaded(contentAsset)) {
            final String path = contentAsset.localUri.getPath();
            final String mimeType = this.document.mimeType();
            switch(mimeType) {
                case "image/jpeg":
                    typeIndex = 0;
                    break;
                case "application/pdf":
                    typeIndex = 1;
                    break;
                case "text/html":
                    typeIndex = 2;
                    break;
                case "image/gif":
                    typeIndex = 3;
                    break;
                case "image/png":
                    break;
                case "video/mp4":
                    typeIndex = 5;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }

            String extension;
            switch(typeIndex) {
                case 0:
                    extension = ".jpeg";
                    break;
                case 1:
                    extension = ".pdf";
                    break;
                case 2:
                    extension = ".html";
                    break;
                case 3:
                    extension = ".gif";
                    break;
                case 4:
                    extension = ".png";
                    break;
                case 5:
                    extension = ".mp4";
                    break;
                default:
                    extension = "";
                    break;
            }

            final File attachment = new File(android.support.v4.media.b_2.h(path, extension));
            try {
                // The attachment is a copy of the downloaded file under the extension of its type
                if (!extension.isEmpty()) util.AppPaths.copyFile(new File(path), attachment);
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, document.title());
                // The stream extra is added only when the attachment file exists; otherwise the
                // chooser still opens with just the subject.
                if (attachment.exists() && attachment.isFile()) {
                    final FragmentActivity activity = this.O();
                    if (activity != null) {
                        // FileProvider turns the file into a content URI under the
                        // share_fileprovider authority, which the receiving app can open.
                        email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getResources().getString(R.string.share_fileprovider), attachment));
                    }
                }
                z0(Intent.createChooser(email, this.W(R.string.device_choose_email_client)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            this.showProgressDialog();
            contentAsset.download(4, new ProgressDismissRunnable(this, contentAsset, data, 0), null);
        }
    }
}
