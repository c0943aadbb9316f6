/*
 * Reacts to a dialog being cancelled, choosing by kind what to do with target. Kind 0 records a
 * deferred feedback choice on the feedback prompt activity and finishes it. Kinds 1 and 2 dismiss
 * the dialog and then finish the activity. Any other kind dismisses the StyledAlertDialog held as
 * target.
 */
package app.dialog;

import android.content.DialogInterface;

import app.core.FeedbackOption;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

public final class CancelHandler implements DialogInterface.OnCancelListener 
{
	public final int kind;
	public final Object target;
	
	public CancelHandler(int kind, Object target) 
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		Object target = this.target;
		// The cast of target depends on kind, so target must be of the type its branch expects or
		// the cast throws ClassCastException.
		switch(kind)
		{
			case 0: {
				FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) target;
				activity.feedbackSource.record(FeedbackOption.MOBLFeedbackOptionDefer);
				activity.finish();
				break;
			}
			
			case 1: {
				FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) target;
				int defaultFlag = FMSPromptForFeedbackActivity.defaultState;
				dialog.dismiss();
				activity.finish();
				break;
			}
			
			case 2: {
				FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) target;
				int defaultFlag = FMSPromptForFeedbackActivity.defaultState;
				dialog.dismiss();
				activity.finish();
				break;
			}
				
			default: {
				StyledAlertDialog styledAlertDialog = (StyledAlertDialog) target;
				int defaultStyle = StyledAlertDialog.DEFAULT_STYLE;
				styledAlertDialog.dismiss();
				break;
			}
		}
	}
}
