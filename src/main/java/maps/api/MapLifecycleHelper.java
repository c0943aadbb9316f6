/*
 * Bridges a fragment's lifecycle to a remote map delegate that is created on demand.
 * dispatchOrQueue runs a lifecycle operation at once when mapHandle is set. Otherwise it queues
 * the operation, merges any saved state and installs lazyDelegate. It then calls initializeMap,
 * which needs activity and delegate set, builds the remote delegate, hands delegate.accept a
 * RemoteMapHandle and flushes the listeners parked in pendingCallbacks.
 */
package maps.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.fragment.app.p_2;

import callback.Storage;

import com.google.crypto.tink.shaded.protobuf.h1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import lifecycle.LifecycleOp;
import lifecycle.WrappedObject;

import loader.CreatorProvider;

import maps.remote.DelegateCreator;
import maps.remote.MapDelegate;

import services.ServicesUnavailableException;

public final class MapLifecycleHelper {

    public RemoteMapHandle mapHandle;
    public Bundle savedState;
    public Activity activity;
    public Storage delegate;
    public final p_2 fragment;
    /**
     * Created when the first operation is queued; removeEventsFrom expects it to exist.
     */
    public LinkedList pendingEvents;
    public final Storage lazyDelegate = new Storage(18, this);


    public final ArrayList pendingCallbacks = new ArrayList();

    public MapLifecycleHelper(p_2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Pops operations from the tail while their state is at least eventState and stops at the
     * first lower one; with tail states 2, 5, 4 and eventState 4 it removes 4 and 5 and keeps 2.
     */
    public final void removeEventsFrom(int eventState) {
        while (true) {
            boolean empty = pendingEvents.isEmpty();
            if (empty) {
                return;
            }

            LifecycleOp event = (LifecycleOp) pendingEvents.getLast();
            int state = event.getState();
            if (state < eventState) {
                return;
            }

            pendingEvents.removeLast();
        }
    }

    public final void dispatchOrQueue(Bundle savedInstanceState, LifecycleOp event) {
        RemoteMapHandle mapResp = mapHandle;
        if (mapResp != null) {
            event.run();
        } else {
            if (pendingEvents == null) {
                pendingEvents = new LinkedList();
            }
            LinkedList pendingEvents = this.pendingEvents;
            pendingEvents.add(event);
            if (savedInstanceState != null) {
                Bundle existingBundle = savedState;
                if (existingBundle == null) {
                    // The first bundle is cloned so the stored copy is a separate object from the
                    // caller's; later bundles are merged in, and their keys overwrite equal ones.
                    Bundle clone2 = (Bundle) savedInstanceState.clone();
                    savedState = clone2;
                } else {
                    existingBundle.putAll(savedInstanceState);
                }
            }

            this.delegate = this.lazyDelegate;
            this.initializeMap();
        }
    }

    public final void initializeMap() {
        if (activity == null) return;
        if (delegate == null) return;
        if (mapHandle != null) return;

        try {
            // Setup runs under the class lock so two initializations cannot run it at the same
            // time.
            synchronized(MapsSetup.class) {
                MapsSetup.init(activity);
            }
            DelegateCreator provider = CreatorProvider.get(activity);
            Activity context = activity;
            MapDelegate mapDelegate = provider.createMapDelegate(new WrappedObject(context));
            if (mapDelegate == null) return;
            delegate.accept(new RemoteMapHandle(fragment, mapDelegate));
        } catch (RemoteException ex) {
            throw new h1_2(ex);
        } catch (ServicesUnavailableException unavailable) {
            // When services are unavailable, initialization ends quietly and the queued operations
            // and callbacks stay pending.
            return;
        }

        // Listeners are flushed only after a delegate was created; the loop dereferences
        // mapHandle.
        Iterator iterator = pendingCallbacks.iterator();

        while (iterator.hasNext()) {
            OnMapReadyListener callback = (OnMapReadyListener) iterator.next();
            mapHandle.getMapAsync(callback);
        }

        pendingCallbacks.clear();
    }
}
