/*
 * Handles a tap on one row of the option picker. It stores the row's index in the account field,
 * shows that option's label in the form's edit text, rechecks the sign-up continue button and then
 * closes the picker.
 */
package com.zalnolin.touchpoint.fragments;

public final class OptionClickListener implements android.view.View.OnClickListener
{
  public final com.zalnolin.touchpoint.fragments.OptionListAdapter adapter;
  public final int index;

  public OptionClickListener(com.zalnolin.touchpoint.fragments.OptionListAdapter adapter, int index )
  {
    this.adapter = adapter;
    this.index = index;
  }

  @Override
  public void onClick(android.view.View view)
  {
    com.zalnolin.touchpoint.fragments.OptionPickerFragment owner = adapter.owner;
    app.dialog.DispatchAction finish = owner.selectionAction;
    if(finish!=null)
    {
      // The action's first, second and third slots must hold, in that order, the
      // AuthenticationFragment, the TPAccountField and its FMSEditText, or these casts throw.
      com.zalnolin.touchpoint.fragments.AuthenticationFragment fragment = (com.zalnolin.touchpoint.fragments.AuthenticationFragment)finish.first;
      com.zalnolin.touchpoint.model.TPAccountField field = (com.zalnolin.touchpoint.model.TPAccountField)finish.second;
      android.widget.TextView textField = (com.zalnolin.fmslib.ui.FMSEditText)finish.third;
      int selected = this.index;
      field.selectedOption = selected;
      // An index of -1 clears the text, which matches how the form first shows a field with no
      // choice.
      textField.setText(selected == -1 ? "" : field.options[selected].label);
      fragment.updateContinueButtonState();
    }
    // The picker is dismissed even when no selection action is set.
    owner.dismissModal(true,null);
  }
}
