/*
 * Shows an asset's local image in two steps. Step 0 reposts a copy of this task with step 1
 * through the owner's runOnUiThread. Any other step hides the progress bar and sets the image
 * view's URI, but only if the asset's local file exists.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.touchpoint.model.Asset;

import java.io.File;

public final class ThumbnailRunnable implements Runnable
   {
      public final int        step;
      public final SearchResultAdapter owner;
      public final ProgressBar   progressBar;
      public final Asset    item;
      public final ImageView  imageView;

      public ThumbnailRunnable(SearchResultAdapter owner, ProgressBar progressBar, Asset item, ImageView imageView, int step)
      {
         this.step = step;
         this.owner = owner;
         this.progressBar = progressBar;
         this.item = item;
         this.imageView = imageView;
      }

      @Override
      public final void run()
      {
         switch (this.step)
         {
            case 0:

               // Hand the second step to the owner's fragment.
               //
               this.owner.owner.runOnUiThread(new ThumbnailRunnable(this.owner, this.progressBar, this.item, this.imageView, 1));

               break;

            default:
            {
               // The progress bar is hidden before the file check, so it disappears even when no
               // image ends up being shown.
               this.progressBar.setVisibility(View.GONE);

               try
               {
                  // A missing file leaves the image view unchanged. A null localUri or path throws
                  // inside the try and is caught, which also returns without setting an image.
                  if (!new File(this.item.localUri.getPath()).exists())
                  {
                     return;
                  }
               }
               catch (Exception ignor)
               {
                  return;
               }

               this.imageView.setImageURI(this.item.localUri);
            }
         }
      }
   }
