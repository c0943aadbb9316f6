package n4;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import maputil.CameraUpdates;

/**
 * R8-merged static helpers; h(target, zoom) is CameraUpdateFactory.newLatLngZoom.
 */
public final class j1_2 {
    private j1_2() {
    }

    public static CameraUpdate h(LatLng target, float zoom) {
        return CameraUpdates.newLatLngZoom(target, zoom);
    }

    /** Tasks.forResult: a task already complete with the result. */
    public static tasks.PendingTask f(Object result) {
        tasks.Completer completer = new tasks.Completer();
        completer.setResult(result);
        return completer.task;
    }
}
