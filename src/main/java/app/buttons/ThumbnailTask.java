/*
 * Thumbnail loading split into phases that share one class. Phases 0 and 1 only create a copy of
 * the task carrying phase 2 or 3 and post it to the activity's UI thread. Phase 2 hides the
 * progress bar, decodes the local thumbnail file, optionally draws a placeholder image and a "new"
 * ribbon over it, and shows the result. Phase 3 and any other value hide the progress bar and call
 * the adapter's loadThumbnail again with the stored values.
 */
package app.buttons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.touchpoint.model.Asset;

import app.core.FMSApplication;

import app.content.ThemeHolder;

import java.io.File;

import org.sccm.mobl.R;

public class ThumbnailTask implements Runnable {
    public final DocumentSectionAdapter host ;
    public final ProgressBar progressBar ;
    public final Asset thumbnail ;
    public final ImageView imageView ;
    public final boolean flag ;
    /**
     * Zero means no overlay image is drawn over the thumbnail in phase 2.
     */
    public final int placeholderId ;
    public final int phase ;

    /**
     * The two constructors differ only in the order of the ImageView and Asset parameters and
     * store the same fields.
     */
    public ThumbnailTask (DocumentSectionAdapter host, ProgressBar progressBar, ImageView imageView, Asset thumbnail, boolean flag, int placeholderId, int phase) {
        this.phase = phase ;
        this.host = host ;
        this.progressBar = progressBar ;
        this.imageView = imageView ;
        this.thumbnail = thumbnail ;
        this.flag = flag ;
        this.placeholderId = placeholderId ;
    }

    public ThumbnailTask (DocumentSectionAdapter host, ProgressBar progressBar, Asset thumbnail, ImageView imageView, boolean flag, int placeholderId, int phase) {
        this.phase = phase ;
        this.host = host ;
        this.progressBar = progressBar ;
        this.thumbnail = thumbnail ;
        this.imageView = imageView ;
        this.flag = flag ;
        this.placeholderId = placeholderId ;
    }

    @Override
    public void run() {
        // phases 0 and 1 hand over to the UI thread as phases 2 and 3
        switch (phase) {
            case 0: {
                ProgressBar progressBar = this.progressBar ;
                Asset thumbnail = this.thumbnail ;
                ImageView imageView = this.imageView ;
                boolean flag = this.flag ;
                int placeholderId = this.placeholderId ;
                DocumentSectionAdapter adapter = host ;
                // The copy reuses every field and changes only the phase to 2, so the bitmap work
                // happens on the UI thread.
                ThumbnailTask task = new ThumbnailTask(adapter, progressBar, thumbnail, imageView, flag, placeholderId, 2);
                adapter.m_activity.runOnUiThread(task);

                break ;
            }
            case 1: {
                ProgressBar progressBar = this.progressBar ;
                ImageView imageView = this.imageView ;
                Asset thumbnail = this.thumbnail ;
                boolean flag = this.flag ;
                int placeholderId = this.placeholderId ;
                DocumentSectionAdapter adapter = host ;
                // The copy reuses every field and changes only the phase to 3, which is handled by
                // the default branch.
                ThumbnailTask task = new ThumbnailTask(adapter, progressBar, imageView, thumbnail, flag, placeholderId, 3);
                adapter.m_activity.runOnUiThread(task);

                break ;
            }
            case 2: {
                DocumentSectionAdapter adapter = host ;
                View progress = this.progressBar ;
                Asset thumbnail = this.thumbnail ;
                ImageView view = this.imageView ;
                boolean flag = this.flag ;
                int placeholderId = this.placeholderId ;
                // The progress bar is hidden before any check, so it disappears even when nothing
                // is shown afterwards.
                progress.setVisibility(View.GONE) ;

                // With no asset the image view is left unchanged.
                if (thumbnail != null) {
                    try {
                        File file = new File(thumbnail.localUri.getPath()) ;
                        // A missing local file, or any exception while building its path, leaves
                        // the view unchanged.
                        if (!file.exists()) {
                            break ;
                        }
                    } catch (Exception exception) {
                        break ;
                    }

                    Bitmap thumbnailBitmap = BitmapFactory.decodeFile(thumbnail.localUri.getPath()) ;
                    // A non-zero id is first decoded as a bitmap resource.
                    if (placeholderId != 0) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options() ;
                            Bitmap.Config config = Bitmap.Config.ARGB_8888 ;
                            options.inPreferredConfig = config ;
                            Bitmap placeholderBitmap = BitmapFactory.decodeResource(adapter.m_activity.getResources(), placeholderId) ;
                            if (placeholderBitmap == null) {
                                // not a bitmap resource: render the drawable instead
                                FMSApplication fms = FMSApplication.getInstance();
                                Drawable localDrawable = ThemeHolder.resolve(fms, placeholderId) ;
                                if (localDrawable == null) {
                                    placeholderBitmap = null ;
                                } else {
                                    // The drawable is rendered at its intrinsic width and height
                                    // into a new ARGB_8888 bitmap.
                                    placeholderBitmap = Bitmap.createBitmap(localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight(), config) ;
                                    Canvas canvas = new Canvas(placeholderBitmap) ;
                                    localDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()) ;
                                    localDrawable.draw(canvas) ;
                                }
                            }

                            int height = thumbnailBitmap.getHeight() ;
                            // The overlay is scaled with the thumbnail's height as the target
                            // width.
                            placeholderBitmap = DocumentSectionAdapter.scaleBitmapToWidth(placeholderBitmap, height) ;
                            int thumbnailWidth = thumbnailBitmap.getWidth() ;
                            int thumbnailHeight = thumbnailBitmap.getHeight() ;
                            Bitmap.Config localConfig4 = options.inPreferredConfig ;
                            // A new bitmap of the thumbnail's size receives the thumbnail first
                            // and the overlay on top at the top-left corner, so the overlay can be
                            // no larger than the thumbnail.
                            Bitmap compositeBitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, localConfig4) ;
                            Canvas canvas = new Canvas(compositeBitmap) ;
                            canvas.drawBitmap(thumbnailBitmap, 0.0f, 0.0f, null) ;

                            Paint paint = new Paint() ;
                            canvas.drawBitmap(placeholderBitmap, 0.0f, 0.0f, paint) ;

                            thumbnailBitmap = compositeBitmap ;
                        } catch (Exception exception) {
                            exception.printStackTrace() ;
                        }
                    }

                    FMSApplication application = FMSApplication.getInstance() ;
                    // The ribbon is drawn only when flag is false and the tp_disable_new_ribbon
                    // resource is false.
                    boolean disabled = application.getResources().getBoolean(R.bool.tp_disable_new_ribbon) ;
                    if (!flag && !disabled) {
                        // overlay the "new" ribbon in the top right corner
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options() ;
                            Bitmap.Config config = Bitmap.Config.ARGB_8888 ;
                            options.inPreferredConfig = config ;
                            // The ribbon is scaled to half the thumbnail height. Example: a
                            // 200×100 thumbnail gives a target of 50 and an x offset of 200 - 50 =
                            // 150, so the ribbon sits against the right edge.
                            Bitmap ribbonBitmap = DocumentSectionAdapter.scaleBitmapToWidth(BitmapFactory.decodeResource(adapter.m_activity.getResources(), R.drawable.image_label_new), thumbnailBitmap.getHeight() / 2) ;
                            int thumbnailWidth = thumbnailBitmap.getWidth() ;
                            int thumbnailHeight = thumbnailBitmap.getHeight() ;
                            Bitmap.Config localConfig8 = options.inPreferredConfig ;
                            Bitmap compositeBitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, localConfig8) ;
                            Canvas canvas = new Canvas(compositeBitmap) ;
                            canvas.drawBitmap(thumbnailBitmap, 0.0f, 0.0f, null) ;
                            Paint paint = new Paint() ;
                            canvas.drawBitmap(ribbonBitmap, thumbnailBitmap.getWidth() - thumbnailBitmap.getHeight() / 2, 0.0f, paint) ;
                            thumbnailBitmap = compositeBitmap ;
                        } catch (Exception exception) {
                            exception.printStackTrace() ;
                        }

                        // If decoding produced no bitmap, this branch stops without touching the
                        // view.
                        if (thumbnailBitmap == null) {
                            break ;
                        }
                    }

                    view.setImageBitmap(thumbnailBitmap) ;
                }

                break ;
            }
            default: {
                ImageView imageView = this.imageView ;
                Asset thumbnail = this.thumbnail ;
                boolean flag = this.flag ;
                int placeholderId = this.placeholderId ;
                DocumentSectionAdapter adapter = host ;
                ProgressBar progressBar = this.progressBar ;
                progressBar.setVisibility(View.GONE) ;
                // The stored placeholderId is passed as loadThumbnail's first argument.
                adapter.loadThumbnail(placeholderId, imageView, progressBar, thumbnail, flag);
            }
        }
    }
}
