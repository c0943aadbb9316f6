/*
 * Maps a tapped marker back to its list position by scanning the map fragment's marker table for
 * the entry whose listener binder is the tapped one. It then reports that position to the
 * fragment's location callback.
 */
package app.locations;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;

public final class MapFragmentHolder {
  public final TPLocationsMapFragment mapFragment;
  
  public MapFragmentHolder(TPLocationsMapFragment fragment) {
    mapFragment = fragment;
  }

  /** onMarkerClick: the tapped marker's store is selected (markers are keyed by list position). */
  public boolean onMarkerClick(android.os.IBinder marker) {
    for (Object position : mapFragment.markers.keySet()) {
      app.storelocator.CallbackHolder holder = (app.storelocator.CallbackHolder) mapFragment.markers.get(position);
      // Matches by binder identity, not by equals.
      if (holder.listener.delegate.asBinder() == marker) {
        mapFragment.locationCallback.onItemSelected((Integer) position);
        return true;
      }
    }
    // Returns false when no entry matches, and also when the table is empty.
    return false;
  }
}
