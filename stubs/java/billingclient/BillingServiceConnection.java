package billingclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.view.DispatchHandler;

import com.google.android.gms.internal.play_billing.q_2;

/**
 * Stand-in for the billing library's service connection: takes the store's interface from the
 * binder, asks which features the store supports and tells the setup listener.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final PlayBillingClient client;
    public final DispatchHandler listener;

    public BillingServiceConnection(PlayBillingClient client, DispatchHandler listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        q_2.d("BillingClient", "Billing service connected.");
        // As in the library, the setup and the listener run off the UI thread: the listener's
        // tasks wait there for answers that are posted to the UI thread.
        client.submit(() -> {
            setUp(binder);
            return null;
        }, 30000L, null, client.callbackHandler());
    }

    private void setUp(IBinder binder) {
        IInterface local = binder.queryLocalInterface(BillingService.DESCRIPTOR);
        if (!(local instanceof BillingService)) {
            client.state = 0;
            listener.onBillingStatus(BillingResults.SERVICE_UNAVAILABLE);
            return;
        }
        BillingService service = (BillingService) local;
        String packageName = client.context.getPackageName();
        boolean supported = service.isBillingSupported(17, packageName, "inapp") == 0;
        client.i = service.isBillingSupported(17, packageName, "subs") == 0;
        client.featureSupported = supported;
        client.k = supported;
        client.l = supported;
        client.m = supported;
        client.n = supported;
        client.o = supported;
        client.p = supported;
        client.s = false;
        client.service = service;
        client.state = supported ? 2 : 0;
        listener.onBillingStatus(supported ? BillingResults.OK : BillingResults.SERVICE_UNAVAILABLE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        q_2.e("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.state = 0;
    }
}
