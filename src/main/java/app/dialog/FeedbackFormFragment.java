/*
 * Dialog fragment for the feedback form. q0 inflates the form, attaches the email watcher and the
 * cancel and send handlers, and gives the send button a faded text colour while it is disabled. e0
 * finishes the hosting activity unless closeHostOnExit has been cleared, which the send path does.
 * iconState is kept until the view exists and is applied at the end of q0.
 */
package app.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

import org.sccm.mobl.R;

public class FeedbackFormFragment extends androidx.fragment.app.m_2
{
	/**
	 * Starts true; FeedbackClickListener sets it false before sending, so the host activity
	 * survives.
	 */
	public boolean closeHostOnExit;

	/**
	 * Set at the end of q0. Until then, setIconState only stores the state.
	 */
	public boolean viewCreated;

	public TextView sendButton;

	public FeedbackFormFragment()
	{
		closeHostOnExit = true;
		viewCreated = false;
		iconState = 1;
	}

	public int iconState;

	@Override
	public Dialog B0(Bundle savedInstanceState)
	{
		Dialog dialog = super.B0(savedInstanceState);

		// Hiding Title bar of this dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	/**
	 * Always stores state. The image is swapped only once the view is built and has an icon: state
	 * 1 selects one drawable, and any other value selects the other.
	 */
	public void setIconState(View parent, int state)
	{
		iconState = state;
		if (viewCreated && parent != null) {
			ImageView iconImage = parent.findViewById(R.id.icon);
			if (iconImage != null) {
				iconImage.setImageResource(state == 1 ? 2131231020 : 2131231019);
			}
		}
	}

	@Override
	public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.prompt_feedback_form_alert, container, false);

		return view;
	}

	@Override
	public void e0()
	{
		if (closeHostOnExit) {
			// Finishing needs the context to be a FeedbackHost; it is then cast to
			// FMSPromptForFeedbackActivity.
			boolean fininsh = (O() != null
				&& O() instanceof FeedbackHost);
			if (fininsh) {
				((FMSPromptForFeedbackActivity)O()).finish();
			}
		}

		g0 = true;
	}

	@Override
	public void q0(View view, Bundle savedInstanceState)
	{
		FMSEditText email = view.findViewById(R.id.edt_feedback_form_email);
		EmailTextWatcher watcher = new EmailTextWatcher(this, email);
		email.addTextChangedListener(watcher);

		FMSEditText extra = view.findViewById(R.id.edt_feedback_form_extra_reasons);

		View cancelButton = view.findViewById(R.id.btn_feedback_form_cancel);
		cancelButton.setOnClickListener(new ClickHandler(1, this));

		sendButton = view.findViewById(R.id.btn_feedback_form_send);

		// Getting button's text color
		int buttonNormalTextColor = T()
			.getColor(R.color.fmsPromptFeedbackFormNavBarButtonTextColor);
		// Keeps the RGB bits and halves the alpha. For example, 0xFF336699 shifts to alpha 0x7F,
		// giving 0x7F336699.
		int buttonDisabledTextColor = (buttonNormalTextColor & 0xffffff) | buttonNormalTextColor >> 1  & 0x7f000000;

		int colors[] = new int[]{ buttonNormalTextColor, buttonDisabledTextColor };
		// The first matching state set wins, so enabled gets the normal colour and not-enabled
		// gets the faded one.
		int states[][] = new int[][]{ new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled} };

		// Button text color statelist
		ColorStateList myList = new ColorStateList(states, colors);

		sendButton.setTextColor(myList);

		sendButton.setOnClickListener(new FeedbackClickListener(this, email, extra, 0));
		// Uses the same pattern as EmailTextWatcher, so a prefilled email is honoured before any
		// edit.
		sendButton.setEnabled(email.getText().toString().matches(".*@.*\\..*"));

		// Set before setIconState so that the stored iconState is applied to this view.
		viewCreated = true;

		setIconState(view, iconState);
	}
}
