/*
 * Holds one preview item's views: the thumbnail image, the page-number text, and the container
 * whose background is changed on binding. Each is found by id once, when the holder is built.
 */
package pdf.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sccm.mobl.R;

import recycler.SectionViewHolder;

public final class PreviewHolder extends SectionViewHolder {
	public final View itemView;
	public final ImageView thumbnail;
	public final TextView pageNumber;
	public final LinearLayout container;

	public PreviewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		thumbnail = (ImageView) itemView.findViewById(R.id.PreviewPageImageView);
		pageNumber = (TextView) itemView.findViewById(R.id.PreviewPageNumber);
		container = (LinearLayout) itemView.findViewById(R.id.PreviewPageLinearLayout);
	}
}
