package remote;

import android.content.Context;
import android.os.Looper;

import app.client.ApiClient;
import app.client.BaseServiceClient;
import app.client.ClientSettingsProvider;
import app.signin2.ConnectionFailedListener;
import app.signin2.ConnectionListener;

/**
 * Stand-in for a Play services client with a service: never connected here (no Google service
 * is reached).
 */
public abstract class RemoteServiceClient extends BaseServiceClient implements ApiClient {
    public RemoteServiceClient(Context context, Looper looper, int serviceId, ClientSettingsProvider settings,
            ConnectionListener connectedListener, ConnectionFailedListener failedListener) {
        super(context, looper, serviceId, settings, connectedListener, failedListener);
    }

    @Override
    public void disconnect(String reason) {
    }
}
