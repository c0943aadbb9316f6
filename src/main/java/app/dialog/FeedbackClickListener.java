/*
 * Debounced click handler with three untyped slots, where the action code picks the behaviour.
 * Action 0 sends the form's email and text through the prompt-for-feedback host activity. Action 1
 * swaps the dialog held in extra for a positive-feedback dialog that asks the user to rate the
 * app. Any other action forwards a Node and a Runnable to a DocumentSectionAdapter. The slots are
 * cast per action, so the constructor arguments must have the types that action expects.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.buttons.DocumentSectionAdapter;
import app.core.FMSApplication;
import app.core.FeedbackOption;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.model.Node;

import org.sccm.mobl.R;

public final class FeedbackClickListener extends ClickDebouncer
{
	public final int action;

	/**
	 * What each slot holds depends on action; see the casts in onDebouncedClick.
	 */
	public final Object target, argument, extra;

	public FeedbackClickListener(Object target, Object argument, Object extra, int action)
	{
		this.action = action;
		this.target = target;
		this.argument = argument;
		this.extra = extra;
	}

	@Override
	public void onDebouncedClick(View view)
	{
		FMSEditText emailField, feedbackField;
		FeedbackFormFragment feedbackForm;

		switch (this.action) {
			case 0:
				feedbackForm = (FeedbackFormFragment)this.target;
				emailField = (FMSEditText)this.argument;
				feedbackField = (FMSEditText)this.extra;

				android.content.Context feedbackHost = feedbackForm.O();

				// Sending goes ahead only when the form's context is a FeedbackHost. It is then
				// cast to FMSPromptForFeedbackActivity, so the host must be both.
				final boolean validHost = feedbackHost instanceof FeedbackHost;

				if (validHost == false) {
					return;
				}

				// Cleared first, so that FeedbackFormFragment.e0 does not finish the host activity
				// that still has to send the feedback.
				feedbackForm.closeHostOnExit = false;
				feedbackForm.A0(false, false);

				FMSFeedback feedback = new FMSFeedback();
				feedback.email = emailField.getText().toString();
				feedback.text = feedbackField.getText().toString();

				FMSPromptForFeedbackActivity hostActivity = (FMSPromptForFeedbackActivity)feedbackHost;

				// The option recorded in the host's feedbackSource is sent along with the
				// feedback.
				hostActivity.sendPffFeedback(feedback, hostActivity.feedbackSource.option);

				return;
			case 1:
				FMSPromptForFeedbackActivity fPromptForFeedbackActivity =
					(FMSPromptForFeedbackActivity)target;

				int defaultFlag = FMSPromptForFeedbackActivity.defaultState;

				Context context = (Context)this.argument;

				Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				if (dialog.getWindow() != null) {
					dialog.getWindow().setBackgroundDrawable(
						new // Color.TRANSPARENT
							ColorDrawable(0));
				}

				dialog.setContentView(R.layout.prompt_feedback_positive_alert);

				// The question resource is a format pattern, filled in with the application's
				// label.
				String s = String.format(
					 fPromptForFeedbackActivity.getString(R.string.prompt_rate_app_question),
					FMSApplication.getInstance().label);

				TextView question = (TextView)dialog
						.findViewById(R.id.prompt_rate_app_question);

				question.setText(s);

				// Touches outside do not dismiss the dialog. A back-press cancel still reaches
				// CancelHandler with code 1.
				dialog.setCanceledOnTouchOutside(false);

				// Codes 4 and 5 tell the rate-app button from the not-now button; both listeners
				// get the dialog so they can act on it.
				dialog.findViewById(R.id.prompt_feedback_positive_tv_rate_app)
						.setOnClickListener(new FeedbackButtonListener(fPromptForFeedbackActivity, dialog, 4));
				dialog.findViewById(R.id.prompt_feedback_positive_tv_not_now)
						.setOnClickListener(new FeedbackButtonListener(fPromptForFeedbackActivity, dialog, 5));

				dialog.setOnCancelListener(new CancelHandler(1, fPromptForFeedbackActivity));

				dialog.show();
				// The positive option is recorded after the new dialog is shown, and the calling
				// dialog in extra is dismissed last.
				fPromptForFeedbackActivity.feedbackSource.record(FeedbackOption.MOBLFeedbackOptionPositive);

				Dialog dialog2 = (Dialog)this.extra;
				dialog2.dismiss();

				return;
			default:
				((DocumentSectionAdapter)target).onItemClick((Node)argument, (Runnable)extra);

				return;
		}
	}
}
