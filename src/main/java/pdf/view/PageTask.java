/*
 * A runnable that carries the arguments for one of three unrelated jobs and picks the job by kind
 * when it runs. The jobs are storing a page size and applying it to a page view, moving a map
 * camera to a point or an area, or running one upload attempt. Each constructor fixes kind and
 * fills index and the three object slots, and run casts the slots back to the types its branch
 * expects. What index means depends on the branch: a page number, a marker key, or a number passed
 * to upload and scheduling.
 */
package pdf.view;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import binder.BinderProxy;
import callbacks.ResponseCallback;
import clock.Clock;
import app.dialog.DispatchAdapter;
import app.downloads.DataHolder;
import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperStub;
import persistence.EventStore;
import ipc.DelegateProxy;
import ipc.ParcelWriter;
import mapdelegate.MapDelegateProxy;
import s4.b_2;
import mapmodel.MapMarker;
import maputil.CameraUpdates;
import maputil.Checks;
import app.storelocator.CallbackHolder;
import sync.SyncException;
import sync.SyncGuard;
import app.transport.TransportContext;
import uploader.JobScheduler;
import uploader.Scheduler;
import uploader.UploadRunner;

import com.zalnolin.touchpoint.fragments.locations.TPLocationsMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.crypto.tink.shaded.protobuf.h1_2;

public final class PageTask implements Runnable {
    public final int index;
    /**
     * 0 selects the page branch and 1 the map branch. Any other value, including the 2 set by the
     * upload constructor, falls to the default upload branch.
     */
    public final int kind;
    public final Object obj;
    public final Object obj2;
    public final Object obj3;

    public PageTask(TPLocationsMapFragment fragment, LatLng latLng, b_2 latLngBounds, int i) {
        this.kind = 1;
        this.obj = fragment;
        this.obj2 = latLng;
        this.obj3 = latLngBounds;
        this.index = i;
    }

    public PageTask(UploadRunner uploadRunner, TransportContext eventContext, int i, Runnable runnable) {
        this.kind = 2;
        this.obj = uploadRunner;
        this.obj2 = eventContext;
        this.index = i;
        this.obj3 = runnable;
    }

    public PageTask(PageGridAdapter pageGridAdapter, int i, PointF pointF, PageView pageView) {
        this.kind = 0;
        this.obj = pageGridAdapter;
        this.index = i;
        this.obj2 = pointF;
        this.obj3 = pageView;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.obj;
        int i2 = this.index;
        Object obj2 = this.obj2;
        Object obj3 = this.obj3;
        switch (i) {
            case 0: {
                PageGridAdapter pageGridAdapter = (PageGridAdapter) obj;
                PointF pointF = (PointF) obj2;
                PageView pageView = (PageView) obj3;
                // The size is cached at this index even if the view has moved on, so a later
                // getView for that index can call setPage directly and start no new load.
                pageGridAdapter.pointSizes.put(i2, pointF);
                // The view may have been recycled for another page while this ran. The size is
                // applied only when the view still shows page i2, so a stale page is not set.
                if (pageView.getPage() == i2) {
                    pageView.setPage(i2, pointF);
                    return;
                }
                return;
            }
            case 1: {
                TPLocationsMapFragment tPLocationsMapFragment = (TPLocationsMapFragment) obj;
                LatLng latLng = (LatLng) obj2;
                b_2 latLngBounds = (b_2) obj3;
                CallbackHolder callbackHolder;
                // A null point means the camera is fitted to the area in the third argument, whose
                // a/c and b/d fields become the two corner points of the bounds.
                if (latLng == null) {
                    int i3 = TPLocationsMapFragment.MAP_TYPE_NONE;
                    // Fails with "no included points" when c is NaN, before any corner is built.
                    Checks.checkState("no included points", !Double.isNaN(latLngBounds.c));
                    LatLngBounds latLngBounds2 = new LatLngBounds(new LatLng(latLngBounds.a, latLngBounds.c), new LatLng(latLngBounds.b, latLngBounds.d));
                    h6.t dataHolder = tPLocationsMapFragment.googleMap;
                    ObjectWrapper cameraUpdate;
                    try {
                        BinderProxy factory = CameraUpdates.factoryProxy;
                        Checks.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                        Parcel data = factory.obtainParcel();
                        ParcelWriter.writeParcelable(data, latLngBounds2);
                        data.writeInt(100);
                        // The reply is read for the returned camera update binder and then
                        // recycled. A null update throws NullPointerException, and a
                        // RemoteException here or in the map call below is rethrown wrapped in
                        // h1_2.
                        Parcel reply = factory.transactForReply(data, 10);
                        cameraUpdate = ObjectWrapperStub.asInterface(reply.readStrongBinder());
                        reply.recycle();
                        if (cameraUpdate == null) {
                            throw new NullPointerException("null reference");
                        }
                    } catch (RemoteException e2) {
                        throw new h1_2(e2);
                    }
                    try {
                        // The camera update is passed to the map through its binder proxy, and the
                        // branch returns here without touching any marker.
                        BinderProxy mapProxy = dataHolder.E;
                        Parcel data = mapProxy.obtainParcel();
                        ParcelWriter.writeInterface(data, cameraUpdate);
                        mapProxy.transactVoid(data, 4);
                        return;
                    } catch (RemoteException e) {
                        throw new h1_2(e);
                    }
                }
                // With a point, the camera moves to it at zoom level 15. The marker stored under
                // i2, if there is one, then gets a transaction on its delegate; a missing marker
                // ends the branch quietly.
                tPLocationsMapFragment.googleMap.w(CameraUpdates.newLatLngZoom(latLng, 15.0f));
                callbackHolder = (CallbackHolder) tPLocationsMapFragment.markers.get(i2);
                if (callbackHolder != null) {
                    MapMarker marker = callbackHolder.listener;
                    try {
                        BinderProxy markerProxy = (DelegateProxy) marker.delegate;
                        markerProxy.transactVoid(markerProxy.obtainParcel(), 11);
                    } catch (RemoteException e) {
                        throw new h1_2(e);
                    }
                    return;
                }
                return;
            }
            default: {
                UploadRunner uploadRunner = (UploadRunner) obj;
                TransportContext eventContext = (TransportContext) obj2;
                Runnable runnable = (Runnable) obj3;
                Scheduler scheduler = uploadRunner.scheduler;
                SyncGuard guard = uploadRunner.guard;
                // The runnable in obj3 runs in the finally block. It therefore runs after every
                // path: scheduled offline, uploaded, rescheduled after a SyncException, or left by
                // any other exception.
                try {
                    EventStore eventStore = uploadRunner.eventStore;
                    EventStore sqliteStore = (EventStore) guard;
                    sqliteStore.runCriticalSection(new DispatchAdapter(14, eventStore));
                    // With no active or no connected network, no upload is tried. The job is
                    // scheduled again with index + 1 inside a database transaction instead; for
                    // example, index 3 is scheduled as 4.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploadRunner.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        SQLiteDatabase database = sqliteStore.getDatabase();
                        ResponseCallback lockedCallback = new ResponseCallback(12);
                        Clock clock = (Clock) sqliteStore.clock;
                        long start = clock.now();
                        // A locked database is retried every 50 ms until lockTimeoutMs has passed
                        // since start. After that, the lock exception is handed to lockedCallback.
                        while (true) {
                            try {
                                database.beginTransaction();
                            } catch (SQLiteDatabaseLockedException e4) {
                                // retry until the lock timeout has passed
                                if (clock.now() < sqliteStore.config.lockTimeoutMs + start) {
                                    SystemClock.sleep(50L);
                                    continue;
                                }
                                lockedCallback.apply(e4);
                            }
                            // The transaction is marked successful only if scheduling returns
                            // normally, and endTransaction runs either way.
                            try {
                                ((JobScheduler) scheduler).schedule(eventContext, i2 + 1, false);
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                            return;
                        }
                    }
                    // When connected, the upload runs with the current index. A SyncException
                    // reschedules the job with index + 1, like the offline path but without a
                    // transaction.
                    uploadRunner.upload(eventContext, i2);
                } catch (SyncException e5) {
                    i2++;
                    ((JobScheduler) scheduler).schedule(eventContext, i2, false);
                } finally {
                    runnable.run();
                }
                return;
            }
        }
    }
}
