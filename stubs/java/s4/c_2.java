package s4;

import mapmodel.MapMarker;

/**
 * R8 name of Marker.
 */
public class c_2 extends MapMarker {
    public c_2(l4.c_2 delegate) {
        super(delegate);
    }
}
