package app.locations;

import app.contacts.LocationSummary;
import app.util.DateFormats;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

/**
 * Orders store summaries for the list. The owner supplies searchLocation, which is read on every
 * comparison.
 */
public final class StoreDistanceComparator implements Comparator {
    public final StoreLocationsFragment owner;
    public final String referenceStoreId;

    public StoreDistanceComparator(StoreLocationsFragment storeLocationsFragment, String referenceStoreId) {
        this.owner = storeLocationsFragment;
        this.referenceStoreId = referenceStoreId;
    }

    @Override
    public final int compare(Object left, Object right) {
        LocationSummary first = (LocationSummary) left;
        LocationSummary second = (LocationSummary) right;
        int defaultMode = StoreLocationsFragment.NONE;
        LocationFragment locationFragment = this.owner;
        locationFragment.getClass();
        String identifier = first.identifier;
        String storeId = this.referenceStoreId;
        // The reference store always sorts first; the rest by distance, or by name without a search location.
        if (identifier.equals(storeId)) {
            return -1;
        }
        if (second.identifier.equals(storeId)) {
            return 1;
        }
        if (locationFragment.searchLocation == null) {
            // Case-insensitive, so "Main" and "main" compare equal.
            return first.name.compareToIgnoreCase(second.name);
        }
        LatLng latLng = (LatLng) first.coordinates.delegate;
        LatLng latLng2 = (LatLng) second.coordinates.delegate;
        LatLng searchLocation = locationFragment.searchLocation;
        // The distances are compared as doubles, so stores closer than one unit apart
        // still sort by their exact distance.
        return Double.compare(DateFormats.distanceBetween(latLng, searchLocation), DateFormats.distanceBetween(latLng2, searchLocation));
    }
}
