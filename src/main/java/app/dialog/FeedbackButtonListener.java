/*
 * Handles debounced clicks on the feedback prompt dialog, with action choosing the button's
 * behavior. Actions 0 and 1 open the feedback fragment with different arguments, record a negative
 * or neutral choice and keep the activity open. Action 2 records a deferral, action 4 opens the
 * app's store listing, and 3 or any other value just closes. Every branch dismisses the dialog,
 * and every branch except 0 and 1 also finishes the activity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

import org.sccm.mobl.R;

public final class FeedbackButtonListener extends ClickDebouncer {

    /**
     * Branch selector, taken from the constructor's ruleIndex argument.
     */
    public final int action;

    public final FMSPromptForFeedbackActivity activity;
    public final Dialog dialog;

    public FeedbackButtonListener(FMSPromptForFeedbackActivity activity, Dialog dialog, int ruleIndex) {
        this.action = ruleIndex;
        this.activity= activity;
        this.dialog= dialog;
    }
    @Override
    public final void onDebouncedClick(View view) {
        switch (action) {
            case 0:
                FMSPromptForFeedbackActivity.showFeedbackFragment(activity, 1);
                activity.feedbackSource.record(app.core.FeedbackOption.MOBLFeedbackOptionNegative);
                dialog.dismiss();
                break;
            case 1:
                FMSPromptForFeedbackActivity.showFeedbackFragment(activity, 0);
                activity.feedbackSource.record(app.core.FeedbackOption.MOBLFeedbackOptionNeutral);
                dialog.dismiss();
                break;
            case 2:
                activity.feedbackSource.record(app.core.FeedbackOption.MOBLFeedbackOptionDefer);
                dialog.dismiss();
                activity.finish();
                break;
            case 3:
                dialog.dismiss();
                activity.finish();
                break;
            case 4:
                final String appPackageName = activity.getPackageName();
                try {
                    // Tries the store app's market scheme first; if no app handles it, the listing
                    // opens in a browser Custom Tab instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    Uri webpage = Uri.parse("https://play.google.com/store/apps/details").buildUpon().appendQueryParameter("id", appPackageName).build();
                    androidx.browser.customtabs.CustomTabsIntent.Builder ti = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                    final int toolBarColor = activity.getResources().getColor(R.color.fmsBarColor);
                    // ORing with 0xFF000000 forces full opacity, so a color resource of 0x00336699
                    // becomes 0xFF336699.
                    int color = toolBarColor | 0xFF000000;
                    ti.setToolbarColor(color);
                    ti.build().launchUrl(activity, webpage);
                }
                // The dialog and activity close whichever path opened the listing.
                dialog.dismiss();
                activity.finish();
                break;
            default:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
