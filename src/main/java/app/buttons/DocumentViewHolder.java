/*
 * Holds one document row's view lookups so binding code can reach the thumbnail, progress bar,
 * title and selector container without repeated findViewById calls. The lookups run once, when the
 * holder is created from the inflated row.
 */
package app.buttons;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.fmslib.ui.FMSTextView;

import org.sccm.mobl.R;

import recycler.SectionViewHolder;

public class DocumentViewHolder extends SectionViewHolder {
  public final View root ;
  public final ImageView thumbnail ;
  public final ProgressBar progressBar ;
  public final FMSTextView titleView ;
  public final View selectorContainer ;

  public DocumentViewHolder (View view) {
    super(view);
    root = view ;
    thumbnail = (ImageView)view.findViewById(R.id.ImageViewDocument) ;
    progressBar = view.findViewById(R.id.progressBarDocument) ;
    titleView = view.findViewById(R.id.TextView_DocumentTitle) ;
    selectorContainer = view.findViewById(R.id.RelativeLayoutSelectorContainer) ;
  }
}
