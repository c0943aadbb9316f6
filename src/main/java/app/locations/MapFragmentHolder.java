package app.locations;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;

/**
 * Holds one map fragment reference, fixed at construction.
 */
public final class MapFragmentHolder {
  public final TPLocationsMapFragment mapFragment;
  
  public MapFragmentHolder(TPLocationsMapFragment fragment) {
    mapFragment = fragment;
  }
}
