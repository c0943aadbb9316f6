/*
 * Supplies the option picker's list: one row per option of the owner's current field. Each row is
 * inflated fresh, labelled, coloured when attached and given an OptionClickListener that carries
 * its index.
 */
package com.zalnolin.touchpoint.fragments;

public final class OptionListAdapter extends android.widget.BaseAdapter
{
  public final OptionPickerFragment owner;

  public OptionListAdapter(OptionPickerFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public int getCount()
  {
    com.zalnolin.touchpoint.model.TPAccountField field = owner.field;
    // No field gives an empty list; otherwise the row count follows the options array.
    return field==null?0:field.options.length;
  }

  @Override
  public Object getItem(int i)
  {
    // Rows read their data straight from owner.field, so items and ids are never looked up through
    // the adapter.
    return null;
  }

  @Override
  public long getItemId(int i)
  {
    return 0;
  }

  @Override
  public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewGroup)
  {
    com.zalnolin.touchpoint.fragments.OptionPickerFragment owner = this.owner;
    android.view.LayoutInflater inflater = owner.o0;
    if(inflater==null)
    {
      // The inflater is stored back in owner.o0, so later rows reuse it.
      owner.o0 = inflater = owner.h0(null);
    }

    // The recycled view argument is ignored, so every call inflates a new cell.
    android.view.View cell = inflater.inflate(org.sccm.mobl.R.layout.fms_table_view_cell,viewGroup,false);
    android.widget.TextView textView = (com.zalnolin.fmslib.ui.FMSTextView)cell.findViewById(org.sccm.mobl.R.id.textView);
    textView.setText(owner.field.options[i].label);
    android.content.Context context = owner.getActivity();
    // The colour is applied only while the picker is attached to an activity.
    if(context!=null)
        textView.setTextColor(context.getResources().getColor(org.sccm.mobl.R.color.tpAuthForeground));
    cell.setOnClickListener(new OptionClickListener(this, i));
    ((android.widget.ImageView)cell.findViewById(org.sccm.mobl.R.id.disclosureIndicator)).setVisibility(android.view.View.GONE);
    return cell;
  }
}
