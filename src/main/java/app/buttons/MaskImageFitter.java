package app.buttons;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import org.sccm.mobl.R;

/**
 * Fits the drawable to the view width once the view has been measured. After the switch to MATRIX,
 * later passes return true and change nothing.
 */
public final class MaskImageFitter implements ViewTreeObserver.OnPreDrawListener {

  public final ImageView imageView;
  public final Resources resources;

  public MaskImageFitter(ImageView imageView, Resources resources) {
    this.imageView = imageView;
    this.resources = resources;
  }

  @Override
  public final boolean onPreDraw() {
    if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
      // The setup for fitting the image to the view
      // can't be done until we know the viewSize,
      // so we do that here.
      final float viewWidth = imageView.getMeasuredWidth();
      final float viewHeight = imageView.getMeasuredHeight();
      final float imageWidth = imageView.getDrawable().getIntrinsicWidth();
      final float imageHeight = imageView.getDrawable().getIntrinsicHeight();

      imageView.setScaleType(ImageView.ScaleType.MATRIX);

      // Create the new matrix transformation
      final Matrix matrix = new Matrix();
      // Only the width ratio is used, so the height may overflow or fall short. For example, a 200
      // px image in a 400 px view is scaled 2x.
      final float scaleX = viewWidth / imageWidth;
      final float scale = scaleX;
      matrix.postScale(scale, scale);

      final boolean alignMaskToTop = resources.getBoolean(R.bool.tp_kui_align_mask_to_top);
      if (!alignMaskToTop) {
        // Translate Y to center the scaled image
        final float scaledImageHeight = imageHeight * scale;
        // For example, a 300 px view with an image scaled to 200 px is shifted down by 50 px.
        matrix.postTranslate(0f, (viewHeight - scaledImageHeight) / 2f);
      }

      imageView.setImageMatrix(matrix);

      // Returning false skips this frame so the next pass draws with the new matrix.
      return false;
    }

    return true;
  }
}
