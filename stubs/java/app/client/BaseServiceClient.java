package app.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.common.Feature;
import app.signin2.ConnectionFailedListener;
import app.signin2.ConnectionListener;

/**
 * Stand-in for a client of a Play services service. It never binds: no Google service is reached.
 */
public abstract class BaseServiceClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettingsProvider settings;
    public final ConnectionListener connectedListener;
    public final ConnectionFailedListener failedListener;

    /**
     * Both listeners are only stored: with no connection made, neither is ever called, whereas the
     * Play services client reports connection and failure through them.
     */
    public BaseServiceClient(Context context, Looper looper, int serviceId, ClientSettingsProvider settings,
            ConnectionListener connectedListener, ConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.settings = settings;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    /** The connected service; never connected here, so this fails as it does before onConnected. */
    public IInterface getService() {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract Feature[] getApiFeatures();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract Bundle getGetServiceRequestExtraArgs();

    public abstract boolean requiresSignIn();
}
