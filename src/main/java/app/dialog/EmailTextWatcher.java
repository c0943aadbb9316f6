/*
 * Keeps the feedback form's send button enabled only while the email field holds an @ with a dot
 * somewhere after it.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnolin.fmslib.ui.FMSEditText;

public final class EmailTextWatcher implements TextWatcher
{
	public final FeedbackFormFragment feedbackForm;
	public final FMSEditText emailField;

	public EmailTextWatcher(FeedbackFormFragment feedbackForm, FMSEditText emailField)
	{
		this.feedbackForm = feedbackForm;
		this.emailField = emailField;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int i, int j, int k)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int i, int j, int k)
	{
	}

	@Override
	public void afterTextChanged(Editable e)
	{
		String text = emailField.getText().toString();
		boolean isValid = text.matches(".*@.*\\..*");
		feedbackForm.sendButton.setEnabled(isValid);
	}
}
