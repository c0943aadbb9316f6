package app.locations;

import app.dialog.ClickHandler;
import app.dialog.ToolbarButton;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.TouchpointBaseFragment;
import com.zalnolin.touchpoint.model.Channel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Base for the store screens. The location listener fills deviceLocation, and the distance
 * comparator sorts by searchLocation when it is set.
 */
public class LocationFragment extends TouchpointBaseFragment {
    public Channel library;
    public LatLng deviceLocation;
    public LatLng searchLocation;
    public boolean skipInitialization;

    @Override
    public final ArrayList getSecondaryItems() {
        TPMainActivity mainActivity = (TPMainActivity) getHostActivity();
        ArrayList items = new ArrayList();
        items.add(new ToolbarButton(mainActivity, T().getString(org.sccm.mobl.R.string.fms_done), new ClickHandler(18, this)));
        return items;
    }
}
