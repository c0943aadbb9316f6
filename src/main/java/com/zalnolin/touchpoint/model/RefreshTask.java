/*
 * Runnable whose kind picks the work: kind 0 tells every state listener of the context's library
 * manager that the state changed, and any other kind starts an auth-id fetch with a
 * DispatchAdapter that wraps the same context as its callback.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;

import app.billing.StateListener;
import app.dialog.DispatchAdapter;
import app.dispatch.ActionContext;
import com.zalnolin.touchpoint.net.RequestFactory;
import imaging.ProxyWrapper;

public final class RefreshTask implements Runnable {
    public final int kind;
    public final ActionContext owner;

    public RefreshTask(ActionContext context, int id) {
        kind = id;
        this.owner = context;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ActionContext dispatchContext = this.owner;
        switch (i) {
            case 0:
                // Kind 0 requires the context's value to be a ProxyWrapper whose delegate is a
                // CacheLoaderThread.
                ProxyWrapper proxyWrapper = (ProxyWrapper)dispatchContext.value;
                LibraryManager libraryManager = ((CacheLoaderThread)proxyWrapper.delegate).owner;
                Iterator<StateListener> iterator = libraryManager.listeners.iterator();
                while (iterator.hasNext() == true) {
                    StateListener stateListener = iterator.next();
                    stateListener.onStateChanged(false, false);
                }
                return;
            default:
                dispatchContext.getClass();
                RequestFactory.fetchAuthIds(new DispatchAdapter(11, dispatchContext));
        };
    }
}
