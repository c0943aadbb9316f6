/*
 * Concrete adapter that adds nothing to the base button-list behaviour; it only passes the
 * activity and listener through.
 */
package app.buttons;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.ItemSelectionListener;

public final class ButtonListAdapterImpl extends ButtonListAdapter
{
    public ButtonListAdapterImpl( TPMainActivity activity, ItemSelectionListener fragment ) {
        super( activity, fragment );
    }
}
