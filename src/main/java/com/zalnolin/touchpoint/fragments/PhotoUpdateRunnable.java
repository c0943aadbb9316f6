/*
 * Shows a DocumentFragment's photo in two stages. Kind 0 posts a kind 1 copy through the
 * fragment's runOnUiThread, and any other kind hides the progress indicator and loads the asset's
 * local image.
 */
package com.zalnolin.touchpoint.fragments;

public final class PhotoUpdateRunnable implements java.lang.Runnable
{
  public final int kind;
  public final com.zalnolin.touchpoint.fragments.DocumentFragment fragment;
  public final com.zalnolin.touchpoint.model.Asset asset;
     public PhotoUpdateRunnable
  
(com.zalnolin.touchpoint.fragments.DocumentFragment fragment, com.zalnolin.touchpoint.model.Asset asset, 
int kind)
  {
    super();
    this.kind=kind;
    this.fragment = fragment;
    this.asset = asset;
  }
  
  public final void run()
  {
    switch(this.kind)
    {
        case 0:
          this.scheduleUpdate();
          break;
        default:
          this.showPhoto();
          break;
    }
  }

  private void scheduleUpdate()
  {    
    fragment.runOnUiThread(new PhotoUpdateRunnable(fragment, asset, 1));
  }

  private void showPhoto()
  {    
    fragment.progressIndicator.setVisibility(android.view.View.GONE);
    java.lang.String path = this.asset.localUri.getPath();
    // The progress indicator is hidden even when no file exists at the local path; in that case
    // the image view keeps what it already shows.
    if(path!=null&&new java.io.File(path).exists())
      fragment.imageView.setImageURI(this.asset.localUri);
  }


}
