/*
 * Chooses the first screen of the locations flow from this fragment's arguments and pushes it: a
 * single-store screen when a "storeId" key is present, the store list otherwise.
 */
package app.locations;

import android.os.Bundle;
import android.view.View;

import app.dialog.NavigationController;

public class LocationsHostFragment extends NavigationController {
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    runChromeAnimation(true, false);
    
    Bundle args = I;
    LocationFragment nf;
    // Null arguments or a missing key both fall through to the store list.
    if (args != null && args.containsKey("storeId")) {
      nf = new StoreLocatorFragment();
    } else {
      nf = new StoreLocationsFragment();
    }
    nf.y0(args);
    pushFragment(nf, false);
  }
}
