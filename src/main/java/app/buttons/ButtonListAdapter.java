/*
 * Turns an array of nodes into list rows, with an optional preamble row first whose presence
 * shifts every button index by one. Each row is either an image button or a text button, with a
 * colour, image or stretchable background, an optional border overlay and a state mask. The image
 * loaders share one pattern: use a cached PNG named from the asset and a tag, otherwise scale the
 * downloaded asset and write that cache, otherwise start a download with a runnable that calls
 * back later. Loaders that need the fragment width retry after 100 ms while it is still zero.
 */
package app.buttons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.ItemSelectionListener;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.ButtonStyle;
import com.zalnolin.touchpoint.model.ButtonStyleSpec;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TextStyle;

import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.EdgeInsets;
import app.dialog.FMSFragment;
import app.dialog.PatchDrawable;
import app.notification.NotificationActionListener;
import app.view.DispatchHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import util.AppPaths;
import util.DimensionUtils;

import org.sccm.mobl.R;

/**
 * Adapts a list of nodes to button rows, preceded by an optional
 * preamble row (text or image).
 */
public abstract class ButtonListAdapter extends BaseAdapter implements ListAdapter
{
    /**
     * Supplies resources, density conversion and the context for text appearances.
     */
    public final TPMainActivity activity;
    /**
     * Must also be an FMSFragment, because availableWidth casts it to read its width.
     */
    public final ItemSelectionListener fragment;
    public final LayoutInflater inflater;
    /**
     * Maps an asset file name to its Typeface so each font file is created at most once for this
     * adapter and then reused by every row.
     */
    public final HashMap typefaceCache;

    public ButtonListAdapter( TPMainActivity activity, ItemSelectionListener fragment )
    {
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from( activity );
        this.typefaceCache = new HashMap();
    }

    /**
     * Builds the cache path for one scaled variant of an asset, e.g. fileName "logo" and tag
     * "button" give "logo_button.png" in the image directory; the tag keeps the button,
     * background, fit and resizable variants apart.
     */
    public static File fileFor( Asset asset, String tag )
    {
        String fn = asset.fileName + "_" + tag + ".png";
        return new File( AppPaths.getImageDirectory(), fn );
    }
    
    /**
     * Returns the fragment width less a 20 dp margin, e.g. 1080 px at density 3 gives 1080 - 60 =
     * 1020; a width of zero is returned unchanged and tells callers the fragment has not been
     * measured yet.
     */
    public final double availableWidth()
    {
        double availableWidth = ((FMSFragment)fragment).width;
        if( availableWidth != 0 )
            availableWidth -= DimensionUtils.dpToPx(activity, 20);
        return availableWidth;
    }
    
    /**
     * Shows an asset as a button image, scaling it to a 60 dp tall cached copy the first time; a
     * cached copy wider than the available width is centre-cropped instead of shrunk.
     */
    public final void loadButtonImage( Asset asset, ImageView view )
    {
        File destinationFile = fileFor( asset, "button" );
        if( destinationFile.exists() ) {
            double availableWidth = availableWidth();
            // Zero means layout has not happened yet, so the load is retried from a runnable 100
            // ms later instead of deciding the scale type now.
            if( availableWidth == 0 ) {
                view.postDelayed( new ThumbnailTaskRunnable( this, asset, view, 3 ), 100 );
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable( FMSApplication.getInstance().getResources(), destinationFile.getPath() );
            double effectiveWidth = drawable.getBitmap().getWidth();
            view.setImageDrawable( drawable );
            if( availableWidth < effectiveWidth ) {
                view.setScaleType( ImageView.ScaleType.CENTER_CROP );
            }
            return;
        }
        
        // Scales to a fixed 60 dp height keeping the aspect ratio, e.g. a 400x200 image at density
        // 2 gives 120 px high and 2.0 * 120 = 240 px wide.
        if( Asset.isDownloaded(asset) ) {
            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            // A null or non-bitmap drawable skips scaling and caching and is set on the view as it
            // is.
            if( drawable != null && (drawable instanceof BitmapDrawable) ) {
                Bitmap image = ((BitmapDrawable)drawable).getBitmap();
                int iw = image.getWidth();
                int ih = image.getHeight();
                double ir = (double)iw / (double)ih;
                double height = DimensionUtils.dpToPx( view.getContext(), 60 );
                Bitmap newImage = Bitmap.createScaledBitmap( image, (int)(ir * height), (int)height, true );
                drawable = new BitmapDrawable( FMSApplication.getInstance().getResources(), newImage );
                // A failed write only loses the cache; the scaled drawable is still shown below.
                try (FileOutputStream fos = new FileOutputStream( destinationFile )) {
                    newImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                catch( Throwable ex ) {
                    ex.printStackTrace();
                }
            }
            view.setImageDrawable( drawable );
            return;
        }

        // Not downloaded yet: the runnable passed to download handles the rest once the asset
        // arrives.
        asset.download( 4, new ThumbnailTaskRunnable( this, asset, view, 4 ), null );
    }

    /**
     * Draws the style's background image stretched to the available width, with rounded corners
     * and a border, and caches the result as the "background" variant.
     */
    public final void loadBackground( ButtonStyle style, ImageView view )
    {
        // The background spec's text style holds the image asset in its primary slot.
        Asset asset = ((Asset)style.getBackground().getTextStyle().primary);
        File destinationFile = fileFor( asset, "background" );
        double availableWidth = availableWidth();

        // A cached file is shown directly, without waiting for the width.
        if( destinationFile.exists() ) {
            view.setImageDrawable( new BitmapDrawable( FMSApplication.getInstance().getResources(), destinationFile.getPath() ) );
            return;
        }
        
        if( Asset.isDownloaded(asset) ) {
            // Scaling needs a real width, so a zero width defers this call by 100 ms.
            if( availableWidth == 0 ) {
                view.postDelayed( new ItemImageRunnable( this, style, view, 0 ), 100 );
                return;
            }
            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            if( drawable instanceof BitmapDrawable ) {
                Bitmap image = ((BitmapDrawable)drawable).getBitmap();
                int iw = image.getWidth();
                int ih = image.getHeight();
                double ir = (double)iw / (double)ih;
                double displayWidth = availableWidth;
                // Height keeps the aspect ratio, e.g. width 1000 and a 500x250 image (ratio 2.0)
                // give 1000 x 500.
                double displayHeight = displayWidth / ir;
    
                Bitmap newImage = Bitmap.createScaledBitmap( image, (int) displayWidth, (int) displayHeight, true );
                
                // Round the corners
                float radius = style.getRadius();
                // Corners are rounded by first painting an opaque rounded rectangle, then drawing
                // the image with SRC_IN so only pixels inside that shape survive.
                Bitmap output = Bitmap.createBitmap( newImage.getWidth(), newImage.getHeight(), Bitmap.Config.ARGB_8888 );
                Canvas canvas = new Canvas( output );
                Rect rect = new Rect( 0, 0, newImage.getWidth(), newImage.getHeight() );
                RectF rectF = new RectF( rect );
                Paint paint = new Paint();
                paint.setAntiAlias( true );
                // Starts from a fully transparent canvas so the corners outside the rounded shape
                // stay clear.
                canvas.drawARGB( 0, 0, 0, 0 );
                canvas.drawRoundRect( rectF, radius, radius, paint );
                paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
                canvas.drawBitmap( newImage, rect, rect, paint );
                
                int borderWidth = style.getBorderWidth();
                // The border width is in dp here and is converted to pixels before the outline is
                // stroked over the image.
                paint.setStrokeWidth( DimensionUtils.dpToPx( activity, borderWidth ) );
                paint.setColor( style.getBorderColor().rgb );
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect( rectF, radius, radius, paint );
                
                // The view is updated before the file write so a failed write only costs the
                // cache.
                drawable = new BitmapDrawable( FMSApplication.getInstance().getResources(), output );
                view.setImageDrawable( drawable );
                try (FileOutputStream fos = new FileOutputStream( destinationFile )) {
                    output.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                catch( Throwable ex ) {
                    ex.printStackTrace();
                }
            }
            return;
        }

        // Downloads the background asset; the runnable comes back to this loading once it arrives.
        asset.download( 4, new ItemImageRunnable( this, style, view, 1 ), null );
    }

    /**
     * Scales an asset to exactly the available width, keeping its aspect ratio, and caches it as
     * the "fit" variant; used for images with alignment 3.
     */
    public final void loadFitImage( Asset asset, ImageView view )
    {
        double availableWidth = availableWidth();
        File destinationFile = fileFor( asset, "fit" );

        if( destinationFile.exists() ) {
            view.setImageDrawable( new BitmapDrawable( FMSApplication.getInstance().getResources(), destinationFile.getPath() ) );
            return;
        }
        
        if( Asset.isDownloaded(asset) ) {
            if( availableWidth == 0 ) {
                view.postDelayed( new ThumbnailTaskRunnable( this, asset, view, 0 ), 100 );
                return;
            }

            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            if( drawable != null && (drawable instanceof BitmapDrawable) ) {
                Bitmap image = ((BitmapDrawable)drawable).getBitmap();
                int iw = image.getWidth();
                int ih = image.getHeight();
                double ir = (double)iw / (double)ih;
                double displayWidth = availableWidth;
                // Height follows from the ratio, e.g. width 900 and a 300x200 image (ratio 1.5)
                // give 900 x 600.
                double displayHeight = displayWidth / ir;
                Bitmap newImage = Bitmap.createScaledBitmap( image, (int) displayWidth, (int) displayHeight, true );
                drawable = new BitmapDrawable( FMSApplication.getInstance().getResources(), newImage );
                try (FileOutputStream fos = new FileOutputStream( destinationFile )) {
                    newImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                catch( Throwable ex ) {
                    ex.printStackTrace();
                }
            }
            // Set even when the drawable was not a bitmap and so was not scaled or cached.
            view.setImageDrawable( drawable );
            return;
        }

        asset.download( 4, new ThumbnailTaskRunnable( this, asset, view, 1 ), null );
    }

    /**
     * Applies a downloaded font to a text view, reading the typeface cache first; on a miss the
     * font is created from the local file and stored under its file name.
     */
    public final void loadTypeface( Asset asset, FMSTextView textView )
    {
        String filename = asset.fileName;
        Typeface typeface = (Typeface)typefaceCache.get(filename);
        if( typeface == null ) {
            if( !Asset.isDownloaded(asset) ) {
                // Returns without a typeface while the font downloads; the runnable handles the
                // view once the file is local.
                asset.download( 4, new TextTaskRunnable( this, asset, textView, 0 ), null );
                return;
            }
            typeface = Typeface.createFromFile(asset.localUri.getPath());
            typefaceCache.put(filename, typeface);
        }
        textView.setTypeface(typeface);
    }
    
    /**
     * Shows an asset at its own size with no scaling or cache file; getView uses it for the
     * preamble image.
     */
    public final void loadImage( Asset asset, ImageView imgView )
    {
        if( Asset.isDownloaded( asset ) ) {
            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            imgView.setImageDrawable( drawable );
        }
        else {
            asset.download( 4, new ThumbnailTaskRunnable( this, asset, imgView, 5 ), null );
        }
    }
    
    /**
     * Rows are not looked up by item or id; each row's click listener carries its own node.
     */
    @Override
    public final Object getItem( int i )
    {
        return null;
    }

    @Override
    public final long getItemId( int i )
    {
        return 0;
    }
    
    /**
     * Return the count of buttons, plus one for the preamble row if any.
     */
    @Override
    public final int getCount()
    {
        // Buttons plus one preamble row when an image or non-empty text is set, e.g. five buttons
        // and a text preamble give 6.
        int count = buttons.length;
        if( preambleImage != null || !TextUtils.isEmpty( preamble ) ) {
            count += 1;
        }
        return count;
    }

    /**
     * Prepare a view for this node.
     */
    @Override
    public final View getView( int i, View convertView, ViewGroup parentViewGroup )
    {
        LayoutInflater inflater = this.inflater;
        LinearLayout view;

        // Position 0 becomes the preamble row under the same condition getCount uses; when both
        // are set the image row is chosen and the text is ignored.
        if( i == 0 && (preambleImage != null || !TextUtils.isEmpty( preamble ) ) ) {
            if( preambleImage != null ) {
                view = (LinearLayout) inflater.inflate(R.layout.tp_kui_image_preamble_row, parentViewGroup, false);
                ImageView preamble = (ImageView)( view.findViewById(R.id.preamble) );
                loadImage( this.preambleImage, preamble );
            }
            else {
                view = (LinearLayout) inflater.inflate( R.layout.tp_kui_preamble_row, parentViewGroup, false );
                FMSTextView preamble = (FMSTextView)( view.findViewById( R.id.preamble ) );
                preamble.setText( this.preamble );
            }
        }
        else {
            // Undoes the preamble offset so list position 1 reads buttons[0]; this test must stay
            // in step with getCount.
            if( preambleImage != null || !TextUtils.isEmpty( preamble ) ) {
                i -= 1;
            }
            
            Node node = buttons[i];
            ButtonStyle buttonStyle = node.getButtonStyle();
            float radius = buttonStyle.getRadius();
            ButtonStyleSpec background = buttonStyle.getBackground();
            // Background styles: 1 = color, 2 = image, 3 = resizable image.
            int backgroundStyle = background.getStyle();
            GradientDrawable gradientDrawable = null;
            
            Resources resources = null;
            // The gradient is built only for colour backgrounds; every later use is guarded by the
            // same style 1 check, so it is never used while null.
            if( backgroundStyle == 1 ) {
                gradientDrawable = new GradientDrawable();
                int shape;
                shape = GradientDrawable.RECTANGLE;
                gradientDrawable.setShape( shape );
                gradientDrawable.setColor( buttonStyle.getBackground().getColor().rgb );
                gradientDrawable.setCornerRadius( (float)radius );
                gradientDrawable.setStroke(
                    (int) buttonStyle.getBorderWidth(),
                    buttonStyle.getBorderColor().rgb );
            }
            
            String labelTitle = node.title();
            String labelSubtitle = node.subtitle();
            DispatchHandler dispatchHandler = buttonStyle.image;
            // A style image turns the row into an image button with no text labels; the title is
            // kept only as its content description.
            Asset image = dispatchHandler == null ? null : (Asset)dispatchHandler.primary;
            if( image != null ) {
                view = (LinearLayout) inflater.inflate(R.layout.tp_kui_image_row, parentViewGroup, false );

                ImageView buttonBackground = (ImageView) view.findViewById( R.id.buttonBackground );
                String contentDescription = labelTitle;
                buttonBackground.setContentDescription( contentDescription );
                // The image row has no visible text, so the background view is marked for
                // accessibility to carry the title.
                buttonBackground.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_YES );
                
                // Paint the background.
                if( backgroundStyle == 1 ) {
                    buttonBackground.setBackground( gradientDrawable );
                }
                else if( backgroundStyle == 2 ) {
                    loadBackground( buttonStyle, buttonBackground );
                }
                else if( backgroundStyle == 3 ) {
                    // The background view doubles as the foreground, so the nine-patch minimum
                    // height is applied to the background view itself.
                    loadResizableBackground( buttonStyle, buttonBackground, buttonBackground );
                }
                

                // Paint the button.
                ImageView buttonImage = (ImageView)( view.findViewById( R.id.buttonImage ) );
                
                int gravity = 0;
                int imageAlignment = buttonStyle.getImageAlignment();
                // Image alignment: 3 = fit (centered), 0 = left, 1 = right,
                // anything else centered; always vertically centered.
                if( imageAlignment == 3 ) {
                    loadFitImage( image, buttonImage );
                    LinearLayout iv = (LinearLayout)view;
                    // Fit images drop the row's top and bottom padding so the full-width image
                    // sets the row height.
                    iv.setPadding( iv.getPaddingLeft(), 0, iv.getPaddingRight(), 0 );
                    gravity = Gravity.CENTER_HORIZONTAL;
                }
                else {
                    loadButtonImage( image, buttonImage );
                    if( imageAlignment == 0 ) {
                        gravity = Gravity.LEFT;
                    }
                    else if( imageAlignment == 1 ) {
                        gravity = Gravity.RIGHT;
                    }
                    else {
                        gravity = Gravity.CENTER_HORIZONTAL;
                    }
                }
                // Vertical centring is added to whichever horizontal gravity was chosen.
                gravity |= Gravity.CENTER_VERTICAL;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)( buttonImage.getLayoutParams() );
                lp.gravity = gravity;
                buttonImage.setLayoutParams( lp );
            }
            else {
                // Without a style image the row shows title, subtitle and an optional thumbnail
                // over the background.
                view = (LinearLayout) inflater.inflate( R.layout.tp_kui_text_row, parentViewGroup, false );
                
                TextStyle titleStyle = buttonStyle.getTitle();
                TextStyle subtitleStyle = buttonStyle.getSubtitle();
    
                View labels = (LinearLayout) view.findViewById( R.id.labels );

                FMSTextView label = (FMSTextView)view.findViewById( R.id.title );
                bindLabel( label, labelTitle, titleStyle );
                label = (FMSTextView)view.findViewById( R.id.subtitle );
                bindLabel( label, labelSubtitle, subtitleStyle );
                
                ImageView thumbnail = (ImageView)view.findViewById( R.id.thumbnail );
                boolean hideThumbnail = buttonStyle.getHideThumbnail();
                // With the thumbnail not hidden but the node having none, the view stays visible
                // and empty.
                if( hideThumbnail == false ) {
                    Asset thumbnailImage = node.thumbnail();
                    if( thumbnailImage != null ) {
                        loadThumbnail( thumbnailImage, thumbnail );
                    }
                }
                else {
                    thumbnail.setVisibility(View.GONE);
                }
    
                ImageView buttonBackground = (ImageView)view.findViewById( R.id.buttonBackground );
                View buttonForeground = view.findViewById( R.id.buttonForeground );
                Context context = view.getContext();
                
                if( backgroundStyle == 1 ) {
                    buttonBackground.setBackground( gradientDrawable );
                }
                else if( backgroundStyle == 2 ) {
                    loadBackground( buttonStyle, buttonBackground );
                }
                else if( backgroundStyle == 3 ) {
                    // Content insets plus 3 dp per side become the foreground padding, e.g. a left
                    // inset of 10 gives 13 dp, which is 26 px at density 2.
                    EdgeInsets insets = background.getContentInsets();
                    int pl = (int) DimensionUtils.dpToPx(context, (float)insets.left + 3);
                    int pt = (int) DimensionUtils.dpToPx(context, (float)insets.top + 3);
                    int pr = (int) DimensionUtils.dpToPx(context, (float)insets.right + 3);
                    int pb = (int) DimensionUtils.dpToPx(context, (float)insets.bottom + 3);
                    buttonForeground.setPadding( pl, pt, pr, pb );
                    loadResizableBackground( buttonStyle, buttonBackground, buttonForeground );
                    // With a stretchable background the thumbnail and labels are pinned to the top
                    // so they start below the image's top inset.
                    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)thumbnail.getLayoutParams();
                    llp.addRule( RelativeLayout.ALIGN_PARENT_TOP );
                    llp = (RelativeLayout.LayoutParams)labels.getLayoutParams();
                    llp.addRule( RelativeLayout.ALIGN_PARENT_TOP );
                }

                // Colour and plain image backgrounds get a fixed 15 dp horizontal and 10 dp
                // vertical padding instead.
                if( backgroundStyle != 3 ) {
                    int padl = (int) DimensionUtils.dpToPx(context, 15);
                    int padt = (int) DimensionUtils.dpToPx(context, 10);
                    int padr = (int) DimensionUtils.dpToPx(context, 15);
                    int padb = (int) DimensionUtils.dpToPx(context, 10);
                    buttonForeground.setPadding( padl, padt, padr, padb );
                }

                // A non-zero border is drawn on a separate overlay; 0xFFFFFF has a zero alpha
                // byte, so the fill is transparent and only the stroke shows.
                int borderWidth = buttonStyle.getBorderWidth();
                if( borderWidth != 0 ) {
                    int shape;
                    GradientDrawable gd = new GradientDrawable();
                    shape = GradientDrawable.RECTANGLE;
                    gd.setShape( shape );
                    gd.setColor( 0xFFFFFF );
                    gd.setCornerRadius( (float)radius );
                    gd.setStroke(
                        borderWidth,
                        buttonStyle.getBorderColor().rgb );
                    view.findViewById( R.id.buttonBorderOverlay ).setBackground( gd );
                }
            }
            
            // The click listener receives the adapter, the code 6 and this row's node.
            view.setOnClickListener( new NotificationActionListener( this, 6, node ) );

            // Mask precedence is locked, then completed, then completable; a node that is
            // available and neither completed nor completable gets no mask.
            int maskId = 0;
            if( !node.isAvailable() )
                maskId = R.drawable.tp_imagebtn_locked_mask;
            else if( node.isCompleted() )
                maskId = R.drawable.tp_imagebtn_complete_mask;
            else if( node.isCompletable() )
                maskId = R.drawable.tp_imagebtn_incomplete_mask;

            if( maskId != 0 ) {
            	resources = activity.getResources();
		        GradientDrawable gradiant = new GradientDrawable();
				
		        int shape;
		        shape = GradientDrawable.RECTANGLE;
		        gradiant.setShape(shape);
		        
        		// The alpha byte is cleared from the primary colour; locked rows add 0xBB alpha
        		// for a dark overlay, while the other masks keep a transparent fill with only the
        		// border stroke.
        		int fillColor = resources.getColor( R.color.tpPrimaryColor ) & 0x00FFFFFF;
		        if( maskId == R.drawable.tp_imagebtn_locked_mask )
		        	fillColor |= 0xBB000000;
		        
		        gradiant.setColor( fillColor );
		        gradiant.setCornerRadius( (float)radius );
		        gradiant.setStroke(
	                (int) buttonStyle.getBorderWidth(),
	                buttonStyle.getBorderColor().rgb );
		        LinearLayout maskBackground = (LinearLayout)view.findViewById( R.id.maskBackground );
		        maskBackground.setBackground( gradiant );


                final ImageView maskImage = (ImageView)view.findViewById( R.id.maskImage );
                maskImage.setImageResource( maskId );
                // MaskImageFitter is registered as a pre-draw listener, so it runs before each
                // draw of the view tree, after layout has sized the views.
                maskImage.getViewTreeObserver().addOnPreDrawListener(
                    new MaskImageFitter( maskImage, resources ));
            }

            if( buttonStyle.getDropShadow() ) {
                // Drop shadows use a 5 dp elevation; other rows reset elevation to 0.
                view.setElevation( DimensionUtils.dpToPx(view.getContext(), 5) );
            } else {
                view.setElevation( 0 );
            }
            // A non-zero radius clips the whole row, children included, to a rounded outline.
            if( radius != 0 ) {
                RoundedOutlineProvider rop = new RoundedOutlineProvider(view, (float)radius );
                view.setOutlineProvider( rop );
                view.setClipToOutline( true ); 
            }
        }
        
        return view;
    }

    /**
     * Builds a stretchable background: a cached scaled copy is turned into a nine-patch, a
     * downloaded asset is first scaled and cached and then this method runs again, otherwise the
     * asset is downloaded.
     */
    public final void loadResizableBackground(
        final ButtonStyle style,
        final ImageView imgView,
        final View buttonForeground )
    {
        ByteBuffer chunk;

        ButtonStyleSpec background = style.getBackground();
        Asset asset = (Asset)background.getTextStyle().primary;
        double availableWidth = availableWidth();
        File destinationFile = fileFor( asset, "resizable" );

        if( destinationFile.exists() ) {
            // A zero width defers the nine-patch build by 100 ms.
            if( availableWidth == 0 ) {
                imgView.postDelayed( new DeferredItemRunnable( this, style, imgView, buttonForeground, 0 ), 100 );
                return;
            }
    
            Resources resources = FMSApplication.getInstance().getResources();
            String path = destinationFile.getPath();
            
            BitmapDrawable drawable = new BitmapDrawable( resources, path );
            Bitmap bitmap = drawable.getBitmap();
            double w = bitmap.getWidth();
            double h = bitmap.getHeight();
    
            double scale = imgView.getContext().getResources().getDisplayMetrics().density;
            EdgeInsets capInsets = style.getBackground().getImageInsets();
            // Cap insets are scaled to pixels: left and top are offsets, right and bottom are
            // measured back from the far edges, e.g. a 300x150 bitmap, density 3 and caps of 20
            // give l 60, t 60, r 240, b 90.
            EdgeInsets insets = new EdgeInsets(
                capInsets.top * scale, capInsets.left * scale, h - capInsets.bottom * scale, w - capInsets.right * scale);
            // Adding 0.5 before truncation rounds each edge to the nearest pixel.
            int l = (int) (insets.left + 0.5);
            int t = (int) (insets.top + 0.5);
            int r = (int) (insets.right + 0.5);
            int b = (int) (insets.bottom + 0.5);
            // Crossed edges are only logged; the nine-patch is still built with them.
            if( l >= r || t >= b ) {
                AppLog.error( "Bad computed edge insets for " + asset.fileName + ": " + capInsets + " -> " + insets + " -> {" + t + ", " + l + ", " + b + ", " + r + "}" );
            }
            // Nine-patch chunk: 4 header bytes, 7 header ints, 4 divs, 9 colors.
            chunk = (ByteBuffer)ByteBuffer
                .allocate(84)
                .order(ByteOrder.nativeOrder());

            byte[] array;

            chunk.put( (byte)1 ); // wasDeserialized
            chunk.put( (byte)2 ); // numXDivs
            chunk.put( (byte)2 ); // numYDivs
            chunk.put( (byte)9 ); // numColors
            chunk.putInt( 0 );
            chunk.putInt( 0 );
            chunk.putInt( 0 );
            chunk.putInt( 0 );
            chunk.putInt( 0 );
            chunk.putInt( 0 );
            chunk.putInt( 0 );
    
            // Two x divs (l, r) and two y divs (t, b) mark the stretchable column and row,
            // splitting the image into a 3x3 grid that matches the nine color entries.
            chunk.putInt( l );
            chunk.putInt( r );
            chunk.putInt( t );
            chunk.putInt( b );

            for( int i = 0; i < 9; i += 1 )
                chunk.putInt( 1 );
    
            // The 84-byte array is 4 + 7*4 + 4*4 + 9*4 bytes, matching the allocation exactly.
            array = chunk.array();
    
            NinePatch np = new NinePatch(bitmap, array);
            imgView.setBackground( new PatchDrawable(np) );
            
            // The foreground is kept at least as tall as the top and bottom caps, e.g. 20 + 20 =
            // 40 dp.
            double minHeight = capInsets.top + capInsets.bottom;
            buttonForeground.setMinimumHeight( (int) DimensionUtils.dpToPx(imgView.getContext(), (float)minHeight) );
            return;
        }

        if( Asset.isDownloaded(asset) ) {
            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            if( drawable instanceof BitmapDrawable ) {
                Bitmap image = ((BitmapDrawable)drawable).getBitmap();
                int tw = image.getWidth();
                double scale = imgView.getContext().getResources().getDisplayMetrics().density;
                // The asset is scaled by density / 3, e.g. 600 px wide at density 2 gives (600 *
                // 2) / 3 + 0.5 truncated to 400 px.
                int w = (int)( ( tw * scale ) / 3.0 + 0.5 );
                int h = (int)( ( image.getHeight() * scale ) / 3.0 + 0.5 );
                image = Bitmap.createScaledBitmap( image, w, h, true);
                try (FileOutputStream fos = new FileOutputStream( destinationFile )) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                catch( Throwable ex ) {
                    ex.printStackTrace();
                }
                // Runs again once the cache file exists, so the nine-patch is always built
                // from the scaled copy.
                if( destinationFile.exists() )
                    loadResizableBackground( style, imgView, buttonForeground );
            }
            return;
        }

        // Downloads the background asset; the runnable restarts this loading once it arrives.
        asset.download( 4, new DeferredItemRunnable( this, style, imgView, buttonForeground, 1 ), null );
    }
    
    /**
     * Shows a node thumbnail scaled to 50 dp tall with the aspect ratio kept; no cache file is
     * written, so scaling repeats for each view.
     */
    public final void loadThumbnail( Asset asset, ImageView view )
    {
        if( Asset.isDownloaded( asset ) ) {
            Drawable drawable = Drawable.createFromPath( asset.localUri.getPath() );
            // A file that cannot be decoded leaves the view unchanged.
            if( drawable == null ) return;
            if( drawable instanceof BitmapDrawable ) {
                Bitmap image = ((BitmapDrawable)drawable).getBitmap();
                int iw = image.getWidth();
                int ih = image.getHeight();
                double ir = ((double)iw)/((double)ih);
                double height = DimensionUtils.dpToPx(view.getContext(), 50);
                int width = (int)( height * ir );
                drawable = new BitmapDrawable( FMSApplication.getInstance().getResources(), Bitmap.createScaledBitmap( image, width, (int)height, true ) );
            }
            view.setImageDrawable( drawable );
        }
        else {
            asset.download( 4, new ThumbnailTaskRunnable( this, asset, view, 2 ), null );
        }
    }

    /**
     * Applies a text style to one label; empty or null text hides the label entirely, so the row
     * collapses around it.
     */
    public final void bindLabel( FMSTextView view, String text, TextStyle textStyle )
    {
        if( TextUtils.isEmpty( text ) ) {
            view.setVisibility( View.GONE );
            return;
        }

        view.setTextColor( textStyle.getColor() );
        // Size and weight are both text appearance resources, applied in that order.
        view.setTextAppearance( activity, textStyle.getSize() );
        view.setTextAppearance( activity, textStyle.getWeight() );
        view.setText( text );

        // Font type 2 is a downloaded custom font.
        int fontType = textStyle.getFontType();
        // Other font types keep the view's current typeface.
        if( fontType == 2 ) {
            Asset asset = textStyle.getFont();
            loadTypeface( asset, view );
        }

        // Alignment: 0 = left, 1 = right, anything else centered.
        int gravity = 0;
        int alignment = textStyle.getAlignment();
        if( alignment == 0 ) {
            gravity = Gravity.LEFT;
        }
        else if( alignment == 1 ) {
            gravity = Gravity.RIGHT;
        }
        else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        gravity |= Gravity.CENTER_VERTICAL;
        view.setGravity( gravity );
    }

    /**
     * Must be assigned before the list asks for a count, since getCount reads its length directly.
     */
    public Node[] buttons;
    public String title;
    /**
     * Non-empty text adds a preamble row at position 0 unless an image is also set.
     */
    public String preamble;
    /**
     * When set, takes position 0 as an image row and wins over the preamble text.
     */
    public Asset preambleImage;
}
