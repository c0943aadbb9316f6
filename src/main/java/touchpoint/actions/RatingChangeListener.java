package touchpoint.actions;

import android.widget.RatingBar;

import com.zalnolin.fmslib.ui.FMSButton;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	public final RatingBar contentBar, presentationBar, timelinessBar;
	public final FMSButton submitButton;

	public RatingChangeListener(RatingBar contentBar, RatingBar presentationBar, RatingBar timelinessBar, FMSButton submitButton) {
		this.contentBar = contentBar;
		this.presentationBar = presentationBar;
		this.timelinessBar = timelinessBar;
		this.submitButton = submitButton;
	}

	@Override
	public final void onRatingChanged(RatingBar bar, float rating, boolean fromTouch) {
		// Enables submit once all three bars are above zero, and disables it again
		// if a bar is cleared afterwards.
		if (((this.contentBar.getRating()) > 0) && ((this.presentationBar.getRating()) > 0) && ((this.timelinessBar.getRating()) > 0)) {
			this.submitButton.setEnabled(true);
		} else {
			this.submitButton.setEnabled(false);
		}
	}
}
