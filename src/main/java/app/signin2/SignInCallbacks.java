/*
 * Binder callbacks for a sign-in flow, named by the descriptor passed to the superclass. On a
 * connection event it calls signIn on client, passing this object. The sign-in result is handed to
 * sessionHelper, and a suspension is routed to the ClientConnection that sessionHelper points to.
 * The constructor sets neither client nor sessionHelper, so both must be assigned before any
 * callback arrives.
 */
package app.signin2;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

import app.api.ConnectionStateListener;
import app.api.SignInResultListener;
import app.client.FragmentPresenter;
import app.binder.ConnectionCallbacks;
import app.client.ClientSettingsProvider;
import app.common.ConnectionResult;
import app.signin.SignInApi;
import app.signin.SignInClient;
import app.telemetry.Clock;

public final class SignInCallbacks extends ConnectionCallbacks implements ConnectionStateListener, SignInResultListener
{
    public final Set scopes;
    public SignInClient client;
    public final ClientSettingsProvider settings;
    public final Clock clock;
    public final Context context;
    public FragmentPresenter sessionHelper;
    public final Handler handler;
    public static final Clock DEFAULT_CLOCK;
    
    static {
        DEFAULT_CLOCK = SignInApi.CLOCK;
    }
    
    public SignInCallbacks(final Context context, final com.google.android.gms.internal.measurement.g0_2 handler, final ClientSettingsProvider clientSettingsProvider) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
        this.context = context;
        this.handler = handler;
        this.settings = clientSettingsProvider;
        // Captures the provider's scopes set at construction; reassigning the provider's field
        // later does not change this one.
        this.scopes = clientSettingsProvider.scopes;
        this.clock = SignInCallbacks.DEFAULT_CLOCK;
    }
    
    @Override
    public final void onSignInComplete(final ConnectionResult result) {
        this.sessionHelper.reportFailure(result);
    }
    
    @Override
    public final void onConnectionSuspended(final int n) {
        final FragmentPresenter sessionHelper = this.sessionHelper;
        // sessionHelper's data holds the connection manager, and its key is the ClientKey of this
        // client. When no connection is stored under that key, the event is ignored.
        final ClientConnection connection = (ClientConnection)((ConnectionManager)sessionHelper.data).connections.get((ClientKey)sessionHelper.key);
        if (connection != null) {
            // A suspension while sign-in is pending is turned into a failure with ConnectionResult
            // 17 rather than passed on as a suspension.
            if (connection.pendingSignIn) {
                connection.handleFailure(new ConnectionResult(17));
            }
            else {
                connection.onConnectionSuspended(n);
            }
        }
    }
    
    @Override
    public final void onConnected() {
        this.client.signIn(this);
    }
}
