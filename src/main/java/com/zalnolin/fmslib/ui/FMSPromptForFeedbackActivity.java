/*
 * Activity that shows a custom dialog asking how the user likes the app, with yes, sort-of, no and
 * remind-later buttons, each wired to a listener with this activity and the dialog. A
 * non-cancelable loading dialog is prepared for later use. sendPffFeedback marks a feedback as
 * kind "pff", stores the chosen option's label in its PFF details, and sends it through a feedback
 * session controller, reporting back via a CallbackAdapter.
 */
package com.zalnolin.fmslib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.j0_2;

import app.camera.analysis.CallbackAdapter;
import app.core.FMSApplication;
import app.core.FeedbackOption;
import app.core.FeedbackTracker;
import app.dialog.CancelHandler;
import app.dialog.FeedbackButtonListener;
import app.dialog.FeedbackClickListener;
import app.dialog.FeedbackFormFragment;
import app.dialog.FeedbackHost;
import app.dialog.FMSActivity;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackDetails;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackPFFDetails;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackSessionController;

import ui.HamburgerMenuHelper;

import org.sccm.mobl.R;

/**
 * A simple dialog activity to prompt for feedback in-app.
 */
public class FMSPromptForFeedbackActivity extends FMSActivity implements FeedbackHost {

    public static final int defaultState = 0;
    public FeedbackTracker feedbackSource;
    public ProgressDialog loadingDialog;

    /**
     * Static helper that places a new FeedbackFormFragment over the activity's whole content area;
     * state is handed to the fragment through setIconState.
     */
    public static void showFeedbackFragment(FMSPromptForFeedbackActivity activity, int state) {
        FMSApplication.getInstance();
        FeedbackFormFragment f = new FeedbackFormFragment();
        f.setIconState(f.i0, state);

        // Adds the form over the content view with an open transition and puts it on the back stack
        j0_2 fragmentManager = activity.Q.g();
        a_2 transaction = new a_2(fragmentManager);
        transaction.f = 4097;
        transaction.e(android.R.id.content, f, null, 1);
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = null;
        transaction.d(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog below is a separate window shown over this layout.
        setContentView(R.layout.prompt_activity_layout);

        // The launching intent must carry a "uri" string extra; it picks the FeedbackTracker.
        feedbackSource = FeedbackTracker.forUri(Uri.parse(getIntent().getStringExtra("uri")));
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);

        // The next two lines turn the native Window title off and show it in a custom layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the custom layout's own shape shows.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        }

        dialog.setContentView(R.layout.prompt_initial_feedback_alert);
        // Outside taps do not close the dialog; back still cancels it, which reaches
        // CancelHandler.
        dialog.setCanceledOnTouchOutside(false);

        // Yes gets a FeedbackClickListener with code 1; the other buttons use
        // FeedbackButtonListener with codes 0 (no), 1 (sort of) and 2 (remind later).
        FeedbackClickListener yesListener = new FeedbackClickListener(this,
                this,
                dialog,
                1);
        FeedbackButtonListener noListener = new FeedbackButtonListener(this,
                dialog,
                0);
        FeedbackButtonListener sortOfListener = new FeedbackButtonListener(this,
                dialog,
                1);

        // The format string is filled with the app's label.
        String title = String.format(getString(R.string.prompt_df_feedback_title_format),
                FMSApplication.getInstance().label);
        ((TextView) dialog.findViewById(R.id.titleTextView))
                .setText(title);

        dialog.findViewById(R.id.btn_feedback_init_alert_yes).setOnClickListener(yesListener);
        dialog.findViewById(R.id.btn_feedback_init_alert_sort_of).setOnClickListener(sortOfListener);
        dialog.findViewById(R.id.btn_feedback_init_alert_no).setOnClickListener(noListener);
        dialog.findViewById(R.id.btn_feedback_init_alert_remind_later)
                .setOnClickListener(new FeedbackButtonListener(this, dialog, 2));

        dialog.setOnCancelListener(new CancelHandler(0, this));

        // Shown before loadingDialog exists; the loading dialog is only configured here, not
        // shown.
        dialog.show();

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.prompt_loading));
        loadingDialog.setTitle(null);
        loadingDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it while it is showing.
        loadingDialog.setCancelable(false);
    }

    public final void sendPffFeedback(FMSFeedback feedback, FeedbackOption option) {
        // Shown before sending and handed to the callback together with the feedback and option.
        final HamburgerMenuHelper closeable = new HamburgerMenuHelper((Activity) this);
        closeable.show();

        FMSFeedbackDetails details = feedback.details;
        FMSFeedbackPFFDetails pffd;
        // Existing PFF details are reused; details of any other type are replaced by a new empty
        // PFF object.
        if (details instanceof FMSFeedbackPFFDetails) {
            pffd = (FMSFeedbackPFFDetails) details;
        } else {
            pffd = new FMSFeedbackPFFDetails();
        }

        // Lower-cased with the default locale, e.g. a label "Sort Of" becomes "sort of".
        pffd.likeTheApp = option.label.toLowerCase();
        feedback.details = pffd;
        feedback.kind = "pff";

        FMSFeedbackSessionController c = new FMSFeedbackSessionController(null);
        c.sendFeedback(feedback,
                true,
                new CallbackAdapter(this, closeable, feedback, option));
    }
}
