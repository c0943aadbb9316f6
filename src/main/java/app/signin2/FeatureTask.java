/*
 * Removes a registered listener from a client connection as an API task. mode is set to 1 by the
 * only constructor, so the first branch of each method is the one taken. In that branch no
 * features are required, no result is ready up front, and doExecute removes the listener stored
 * under the key and completes the task with false.
 */
package app.signin2;

import app.client.ApiClient;
import app.common.Feature;
import tasks.Completer;

import com.google.android.gms.internal.measurement.m3_2;

public final class FeatureTask extends ApiTask
{
    /**
     * Held as Object; in mode 1 it is read as the ListenerKey passed to the constructor.
     */
    public final Object key;
    public final int mode;
    
    public FeatureTask(final ListenerKey key, final Completer completer) {
        super(4, completer);
        this.mode = 1;
        this.key = key;
    }
    
    @Override
    public final void onPermissionResult(final m3_2 source, final boolean flag) {
    }
    
    @Override
    public final Feature[] getAvailableFeatures(final ClientConnection connection) {
        switch (this.mode) {
            case 1: {
                final RegisteredListener listener = (RegisteredListener)connection.listeners.get((ListenerKey)this.key);
                return null;
            }
            default: {
                ((RegisteredListener)this.key).getClass();
                throw null;
            }
        }
    }
    
    @Override
    public final boolean hasResult(final ClientConnection connection) {
        switch (this.mode) {
            case 1: {
                final RegisteredListener listener = (RegisteredListener)connection.listeners.get((ListenerKey)this.key);
                return false;
            }
            default: {
                ((RegisteredListener)this.key).getClass();
                throw null;
            }
        }
    }
    
    @Override
    public final void doExecute(final ClientConnection connection) {
        switch (this.mode) {
            case 1: {
                // Completion happens on every call, whether or not a listener was stored under the
                // key, and always with FALSE.
                final RegisteredListener listener = (RegisteredListener)connection.listeners.remove((ListenerKey)this.key);
                this.taskCompleter.setResult(Boolean.FALSE);
                return;
            }
            default: {
                ((RegisteredListener)this.key).getClass();
                final ApiClient client = connection.client;
                throw null;
            }
        }
    }
}
