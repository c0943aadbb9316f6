package callbacks;

import app.core.AppLog;
import app.core.ErrorListener;
import app.notification.NotificationItem;
import app.notification.NotificationStore;

import com.zalnolin.touchpoint.model.actionbar.TPLocationsSearchItem;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;

import org.json.JSONObject;

/**
 * Callbacks without captured values, chosen by kind: 3 saves the notifications a push
 * registration answers with, 4 marks every unread notification read (Realm transaction), 5 ends
 * that transaction, 6 logs a failed location-data download, 2 hands the started CameraX to the
 * process camera provider.
 */
public final class ResponseCallback implements network.ResponseCallback, io.realm.w_2,
        Realm.Transaction.OnSuccess, ErrorListener, androidx.arch.core.util.Function<Object, Object>,
        persistence.StoreFunction {

    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(http.Response response) {
        if (!response.isSuccessful()) {
            AppLog.error("FMSFirebaseMessagingService: registration failed: " + response.message);
            return;
        }
        try {
            http.ResponseBody body = response.body;
            String text;
            try {
                text = body.readText();
            } finally {
                body.close();
            }
            JSONObject json = new JSONObject(text);
            JSONObject payload = json.optJSONObject("response");
            NotificationStore.saveNotifications(payload != null ? payload : json);
        } catch (Exception e) {
            AppLog.write(1, "FMSFirebaseMessagingService: bad registration response", e);
        }
    }

    /** Kind 4: unread notifications (no modified date) become read now. */
    @Override
    public void e(Realm realm) {
        RealmQuery query = realm.Z();
        query.e();
        Date now = new Date();
        for (Object item : (Iterable) query.C()) {
            ((NotificationItem) item).setModifiedDate(now);
        }
    }

    @Override
    public void onSuccess() {
        AppLog.debug("Notifications marked read");
    }

    @Override
    public void onError(Exception exception) {
        TPLocationsSearchItem.logLocationDataError(exception);
    }

    /**
     * Kind 2: the started CameraX instance becomes the process camera provider's. Data-transport
     * store: 12 fails a lock wait that timed out, 17 joins a cursor's payload chunks.
     */
    @Override
    public Object apply(Object cameraX) {
        if (kind == 12) {
            throw new sync.SyncException("Timed out while trying to acquire the lock.", (Throwable) cameraX);
        }
        if (kind == 17) {
            android.database.Cursor cursor = (android.database.Cursor) cameraX;
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            while (cursor.moveToNext()) {
                byte[] chunk = cursor.getBlob(0);
                bytes.write(chunk, 0, chunk.length);
            }
            return bytes.toByteArray();
        }
        androidx.camera.lifecycle.ProcessCameraProvider.INSTANCE.setCameraX((app.camera.CameraXInstance) cameraX);
        return androidx.camera.lifecycle.ProcessCameraProvider.INSTANCE;
    }
}
