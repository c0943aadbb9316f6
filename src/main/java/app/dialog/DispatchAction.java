/*
 * Carries three untyped objects and a kind number, so one class serves many unrelated callbacks.
 * Each interface method casts first, second and third to the types its branch expects. Button
 * actions cover opening links, feedback, authentication, password reset, guest login and
 * contacting. Camera work covers capture completers, presenter release and preview transform
 * updates. A SQLite event store is handled through storing events, reading them back and building
 * dropped-event metrics. Callers must pair each kind with the argument types and slot order its
 * branch casts to, or a ClassCastException is thrown when it runs.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import androidx.camera.view.PreviewView;

import app.background.BackgroundTask;
import app.background.Binding;
import app.background.CaptureSessionHandle;
import app.background.DialogHelper;
import app.background.FragmentPresenter;
import app.background.LinkHolder;
import app.background.PendingCapture;

import app.camera.analysis.ResolutionInfo;
import app.camera.analysis.TransformInfo;

import app.touchpoint.handlers.AuthCallbacks;
import app.touchpoint.handlers.LoginLinkRunnable;

import app.view.DispatchHandler;

import callbacks.ResponseCallback;

import capture.Registration;

import checks.Preconditions;

import clock.Clock;

import codec.Encoding;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.touchpoint.TPBootCompletedReceiver;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.PasswordResetCallback;
import com.zalnolin.touchpoint.model.actionbar.ActionBarLabeledItem;
import com.zalnolin.touchpoint.model.actionbar.ActionBarTitledItem;
import com.zalnolin.touchpoint.model.actionbar.TPEmailItem;
import com.zalnolin.touchpoint.model.actionbar.TPPhoneItem;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPPasswordResetRequest;
import com.google.android.gms.internal.measurement.m3_2;

import responses.KillSwitchResult;
import common.RecordBuilder;
import common.Task;

import executors.CameraExecutors;
import executors.HandlerExecutor;

import app.core.FeedbackOption;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import futures.Transformer;

import http.HttpRequest;
import http.MediaTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import json.JsonSerializer;

import logging.Logging;

import metrics.DatabaseSize;
import metrics.DatabaseStats;
import metrics.EventDropCount;
import metrics.EventDropGroup;
import metrics.EventSnapshot;
import metrics.GlobalMetrics;
import metrics.ReasonCode;

import org.json.JSONObject;
import org.sccm.mobl.R;

import preview.Storage;

import task.priority.PriorityMapping;

import request.Request;

import scheduling.DroppedEvent;
import uploader.Scheduler;

import app.downloads.DataHolder;

import persistence.StoreFunction;
import persistence.EventStore;
import store.EventStoreFunction;
import store.StoreConfig;
import store.StoredEvent;

import app.session.AppState;
import support.CallbackHolder;
import web.RequestBuilder;
import support.SessionEntry;

import sync.TransformListener;

import app.scheduling.EventScheduler;
import app.transport.EventPayload;
import app.transport.EventRecord;
import app.transport.TransportContext;

import util.DimensionUtils;
import util.Preferences;
import app.logging.CameraLog;
import util.RequestBodies;

public final class DispatchAction implements ItemListener, Transformer, TPNode, TransformListener, sync.GuardedBlock, StoreFunction {
    /**
     * kind selects the branch in onAction, awaitCaptureSession and apply; releaseSession, execute,
     * complete and updateTransformInfo ignore it and read the three objects by a fixed layout.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * Values are stored without checks; a null or wrongly typed object only fails when the branch
     * that casts it runs.
     */
    public DispatchAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Password reset action (kind 3)
    public DispatchAction(AuthenticationFragment first, FMSEditText third, androidx.fragment.app.FragmentActivity second) {
        // The activity goes into second and the email field into third, matching the casts in the
        // kind 3 branch of onAction.
        this.kind = 3;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Only kind 5 and the default branch use barItem; kinds 0 to 4 ignore it.
     */
    @Override
    public void onAction(BarItem barItem) {
        int handlerKind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (handlerKind) {
            case 0: {
                LinkHolder holder = (LinkHolder) first;
                Activity activity = (Activity) second;
                TPNode node = (TPNode) third;
                // Opens holder.uri in whichever activity handles ACTION_VIEW; if none does,
                // startActivity throws ActivityNotFoundException and the delayed completion is
                // never posted.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData((Uri) holder.uri);
                activity.startActivity(intent);
                // The external viewer for holder.uri is started first. The node is completed 5
                // seconds later, without blocking the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(node::complete, 5000L);
                return;
            }
            case 1: {
                FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) first;
                FMSFeedback feedback = (FMSFeedback) second;
                FeedbackOption opt = (FeedbackOption) third;
                int defaultFlag = FMSPromptForFeedbackActivity.defaultState;
                activity.sendPffFeedback(feedback, opt);
                return;
            }
            case 2: {
                AuthCallbacks callbacks = (AuthCallbacks) first;
                TPAuthenticationRequest request = (TPAuthenticationRequest) second;
                TPAuthenticationResponse response = (TPAuthenticationResponse) third;
                TPMainActivity activity = callbacks.activity;
                // completeAuthentication runs first; then a new TPMainActivity is started with
                // flags 268468224 and the current instance finishes.
                TPMainActivity.completeAuthentication(activity, request, response);
                Intent intent = new Intent(activity, TPMainActivity.class);
                intent.setFlags(268468224);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 3: {
                AuthenticationFragment fragment = (AuthenticationFragment) first;
                FMSEditText emailField = (FMSEditText) third;
                Activity activity = (Activity) second;
                int defaultState = AuthenticationFragment.DEFAULT_STATE;
                // A null Editable leaves email empty and valid false, so the failure dialog is
                // shown.
                Editable editable = emailField.getText();
                boolean valid = false;
                String email;
                if (editable != null) {
                    email = editable.toString();
                    if (Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                        valid = true;
                    }
                } else {
                    email = "";
                }
                if (valid) {
                    // The progress indicator is shown before any request work starts;
                    // PasswordResetCallback is later handed to the runnable that carries the
                    // request.
                    fragment.showProgress();
                    PasswordResetCallback callback = new PasswordResetCallback(fragment, activity);
                    // The endpoint is the shared baseUri with the path segment reset-password
                    // appended.
                    RequestBuilder builder = RequestFactory.buildJsonRequest(
                            Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "reset-password"));
                    TPEnvironment environment = new TPEnvironment(null);
                    FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
                    TPPasswordResetRequest request = new TPPasswordResetRequest();
                    request.email = email;
                    payload.request = request;
                    // The serialized payload is only a fallback body: when the JSONObject builds,
                    // its email and deviceid fields replace it; if put or getDeviceId throws, the
                    // trace is printed and the serialized payload is posted instead.
                    String body = new JsonSerializer().toJson(payload);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("email", email);
                        object.put("deviceid", DimensionUtils.getDeviceId());
                        body = object.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), body));
                    HttpRequest httpRequest = builder.build();
                    // The request is built on the calling thread but sent from a new thread, so
                    // the UI thread does not wait on the network; 29 and the callback go to
                    // LoginLinkRunnable unchanged.
                    new Thread(new LoginLinkRunnable(httpRequest, 29, callback)).start();
                } else {
                    // An invalid or empty address shows a failure dialog with a single OK button,
                    // and no request is made.
                    DialogHelper.showWithButton(R.string.fms_ok, 1, null,
                            new StyledAlertDialog(activity, R.string.authorization_forgot_password_reset_failed,
                                    R.string.authorization_forgot_password_reset_failed_msg));
                }
                return;
            }
            case 4: {
                androidx.activity.result.c_2 holder2 =
                        (androidx.activity.result.c_2) first;
                TPAuthenticationRequest request =
                        (TPAuthenticationRequest) second;
                TPAuthenticationResponse response =
                        (TPAuthenticationResponse) third;
                ((AuthenticationFragment) holder2.G).onAuthenticated(request, response);
                // The guest access the notice announced ends 48 hours on; the alarm signs the guest out
                Preferences.putLong(Preferences.getLong("GUEST_LOGIN_COUNT") + 1, Preferences.DEFAULT_NAME, "GUEST_LOGIN_COUNT");
                // 48 * 3600000L is 172,800,000 ms; the L suffix keeps the product and the sum with
                // currentTimeMillis in long arithmetic.
                Preferences.putLong(System.currentTimeMillis() + 48 * 3600000L, Preferences.DEFAULT_NAME, "GUEST_LOGOUT_TIME");
                // The alarm is scheduled only after both preferences have been written.
                TPBootCompletedReceiver.scheduleLogoutAlarm();
                return;
            }
            case 5:
                // Kind 5 keeps the Context in second, while the default branch keeps it in third;
                // builders of these actions must match each order.
                TPEmailItem.sendEmailForDepartment(
                    (TPEmailItem) first,
                    (Context) second,
                    (ActionBarTitledItem) third,
                    barItem);
                return;
            default:
                TPPhoneItem.callContactFromDialog(
                        (TPPhoneItem) first,
                        (ActionBarLabeledItem) second,
                        (Context) third,
                        barItem);
                return;
        }
    }

    /**
     * Detaches one presenter from the preview. The view's AtomicReference is cleared and set to
     * IDLE only if it still holds this presenter. The presenter is released regardless, and its
     * registered entry is removed and deactivated.
     */
    public void releaseSession() {
        Storage storage = (Storage) this.first;
        androidx.camera.view.PreviewStreamStateObserver presenter = (androidx.camera.view.PreviewStreamStateObserver) this.second;
        CallbackHolder session = (CallbackHolder) this.third;
        AtomicReference atomicReference = ((PreviewView) storage.view).H;
        // Clear the active presenter only if it is still the current one
        do {
            // A failed compareAndSet is retried only while the reference still equals presenter;
            // if it now holds something else, the loop exits without touching the stream state.
            if (atomicReference.compareAndSet(presenter, null)) {
                presenter.setStreamState(androidx.camera.view.i_2.IDLE);
                break;
            }
        } while (atomicReference.get() == presenter);
        // Runs whether or not the reference was cleared above.
        presenter.release();
        DispatchHandler handler = ((PendingCapture) session).dispatcher;
        // Locking the map keeps removal atomic with respect to other blocks synchronized on it;
        // the entry is marked inactive before the Task is queued on the IO executor.
        synchronized ((Map) handler.secondary) {
            SessionEntry entry = (SessionEntry) ((Map) handler.secondary).remove(presenter);
            // A second call for the same presenter finds no entry, so nothing is deactivated or
            // queued.
            if (entry != null) {
                entry.active.set(false);
                CameraExecutors.ioExecutor().execute(new Task(handler, 1, entry));
            }
        }
    }

    /**
     * Arranges for completer to be finished later and returns a label, which
     * CallbackToFutureAdapter uses to describe the future. Kind 0 stores the completer on a
     * capture session; every other kind wraps it in a capture callback.
     */
    @Override
    public String awaitCaptureSession(Completer completer)
            throws CameraAccessException {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                CaptureSessionHandle session = (CaptureSessionHandle) this.first;
                Registration registration = (Registration) this.second;
                Request request = (Request) this.third;
                String description;
                synchronized (session.lock) {
                    // The check, assignment and callback call all run under session.lock, so only
                    // the first caller for a session can set the completer and later ones fail the
                    // precondition.
                    Preconditions.checkState("The openCaptureSessionCompleter can only set once!", session.completer == null);
                    session.completer = completer;
                    ((m3_2) registration.callback).i(request);
                    description = "openCaptureSession[session=" + session + "]";
                }
                return description;
            }
            default: {
                androidx.camera.view.PreviewStreamStateObserver presenter = (androidx.camera.view.PreviewStreamStateObserver) this.first;
                CallbackHolder holder = (CallbackHolder) this.second;
                List list = (List) this.third;
                androidx.camera.view.c_2 captureCallback = new androidx.camera.view.c_2(completer, holder);
                // The callback joins the caller's list before registration, so the list holds it
                // even while it waits in the pending queue.
                list.add(captureCallback);
                HandlerExecutor executor = CameraExecutors.mainThreadExecutor();
                PendingCapture pendingCapture = (PendingCapture) holder;
                Object lock = pendingCapture.lock;
                // The binding check and the queueing happen under pendingCapture.lock, so they
                // form one step with respect to any other code holding that lock.
                synchronized (lock) {
                    Binding binding = pendingCapture.binding;
                    if (binding == null) {
                        // Not bound yet: queue the callback until a binding arrives
                        if (pendingCapture.pending == null) {
                            pendingCapture.pending = new ArrayList<>();
                        }
                        pendingCapture.pending.add(new Pair(captureCallback, executor));
                    } else {
                        // With a binding present, a BackgroundTask on the binding's executor takes
                        // the callback together with the main-thread executor.
                        BackgroundTask task = new BackgroundTask(binding, executor, captureCallback, 0);
                        binding.executor.execute(task);
                    }
                }
                return "waitForCaptureResult";
            }
        }
    }

    /**
     * Logs the event when debug logging is enabled, then stores it in one transaction through a
     * kind 7 DispatchAction. Next the scheduler is asked to schedule the context. The event id is
     * discarded, so scheduling happens even when the store returned -1.
     */
    @Override
    public Object execute() {
        EventScheduler task = (EventScheduler) this.first;
        Object[] logArgs = new Object[3];
        TransportContext context = (TransportContext) this.second;
        EventRecord event = (EventRecord) this.third;
        EventStore store = (EventStore) task.store;
        logArgs[0] = context.priority;
        logArgs[1] = event.transportName;
        logArgs[2] = context.backendName;
        String tag = Logging.getTag("SQLiteEventStore");
        // The format string is only built when the tag is loggable at that level.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Storing event with priority=%s, name=%s for destination %s", logArgs));
        }

        ((Long) store.runInTransaction(new DispatchAction(store, event, context, 7))).longValue();
        ((Scheduler) task.scheduler).schedule(context, 1, false);
        return null;
    }

    /**
     * Kinds 7 and 8 expect a SQLiteDatabase, and 9 and every other kind a Cursor; any other input
     * type fails with ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 7:
                return persistEventInternal((SQLiteDatabase) input);
            case 8:
                return clearAndEvictInternal((SQLiteDatabase) input);
            case 9:
                return loadBacklogInternal((Cursor) input);
            default:
                return loadClientMetricsInternal((Cursor) input);
        }
    }

    @Override
    public void complete() {
        // The three fields must be a KillSwitchResult, an ActionListener and an Activity, in that
        // slot order.
        KillSwitchResult.dispatch((KillSwitchResult) this.first, (ActionListener) this.second, (Activity) this.third);
    }

    /**
     * Copies rotation, scale and the resolution's size into the preview view's transform holder,
     * then calls back into the view.
     */
    public void updateTransformInfo(TransformInfo info) {
        Storage storage = (Storage) this.first;
        CallbackHolder presenter = (CallbackHolder) this.second;
        ResolutionInfo resolution = (ResolutionInfo) this.third;
        CameraLog.debug("PreviewView", "Preview transformation info updated. " + info, null);
        boolean isFrontFacing;
        // The flag is true exactly when the presenter's rotation value is 0; e.g. 90 gives false.
        if (((PendingCapture) presenter).rotation.get().intValue() == 0) {
            isFrontFacing = true;
        } else {
            isFrontFacing = false;
        }

        androidx.camera.view.d_2 transform = ((PreviewView) storage.view).F;
        Size size = (Size) resolution.size;
        CameraLog.debug("PreviewTransform", "Transformation info set: " + info + " " + size + " " + isFrontFacing, null);
        transform.b = info.rotation;
        transform.c = info.scaleX;
        transform.d = info.scaleY;
        transform.a = size;
        transform.e = isFrontFacing;
        ((PreviewView) storage.view).a();
    }

    // EventStore.execute closure (kind=7)
    private Long persistEventInternal(SQLiteDatabase database) {
        // Returns the new events row id. When the database has already reached
        // config.maxStorageBytes, it returns -1 and records one CACHE_FULL drop for the transport
        // instead.
        TransportContext context = (TransportContext) this.third;
        EventRecord event = (EventRecord) this.second;
        EventStore store = (EventStore) this.first;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
        // Size is page_size times page_count: 4096-byte pages times 250 pages gives 1,024,000
        // bytes, checked before any insert.
        long databaseBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        StoreConfig config = store.config;
        Long result;
        // Because of >=, a database exactly at the limit also rejects the event.
        if (databaseBytes >= config.maxStorageBytes) {
            store.runInTransaction(new DroppedEvent(1L, event.transportName, ReasonCode.CACHE_FULL));
            result = -1L;
        } else {
            // An existing transport_contexts row is reused. Otherwise one is inserted with
            // next_request_ms 0 and, only when extras is non-null, the extras as Base64 text.
            Long existingContextId = EventStore.findContextId(database, context);
            long contextId;
            if (existingContextId != null) {
                contextId = existingContextId;
            } else {
                ContentValues contextValues = new ContentValues();
                contextValues.put("backend_name", context.backendName);
                contextValues.put("priority", Integer.valueOf(PriorityMapping.toValue(context.priority)));
                contextValues.put("next_request_ms", 0);
                byte[] extras = context.extras;
                if (extras != null) {
                    contextValues.put("extras", Base64.encodeToString(extras, 0));
                }

                contextId = database.insert("transport_contexts", null, contextValues);
            }

            byte[] payloadBytes = event.payload.bytes;
            int maxPayloadSize = config.maxPayloadSize;
            boolean inline;
            // A payload of exactly maxPayloadSize bytes still counts as inline.
            if (payloadBytes.length <= maxPayloadSize) {
                inline = true;
            } else {
                inline = false;
            }

            ContentValues eventValues = new ContentValues();
            eventValues.put("context_id", Long.valueOf(contextId));
            eventValues.put("transport_name", event.transportName);
            eventValues.put("timestamp_ms", Long.valueOf(event.timestampMs));
            eventValues.put("uptime_ms", Long.valueOf(event.uptimeMs));
            eventValues.put("payload_encoding", event.payload.encoding.name);
            eventValues.put("code", event.code);
            eventValues.put("num_attempts", 0);
            eventValues.put("inline", Boolean.valueOf(inline));
            // Non-inline events keep an empty blob in events; their bytes live only in
            // event_payloads.
            eventValues.put("payload", inline ? payloadBytes : new byte[0]);
            long eventId = database.insert("events", null, eventValues);
            if (!inline) {
                // Large payloads are stored as numbered chunks of at most maxPayloadSize bytes
                int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxPayloadSize);

                // With 2500 bytes and maxPayloadSize 1000, chunkCount is ceil(2.5) = 3; rows 1, 2
                // and 3 hold bytes 0-999, 1000-1999 and 2000-2499, the last cut short by Math.min.
                for (int sequence = 1; sequence <= chunkCount; sequence++) {
                    byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxPayloadSize,
                            Math.min(sequence * maxPayloadSize, payloadBytes.length));
                    ContentValues chunkValues = new ContentValues();
                    chunkValues.put("event_id", Long.valueOf(eventId));
                    chunkValues.put("sequence_num", Integer.valueOf(sequence));
                    chunkValues.put("bytes", chunk);
                    database.insert("event_payloads", null, chunkValues);
                }
            }

            // Each metadata entry becomes its own event_metadata row under the new event id; an
            // empty map adds none.
            Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ContentValues metadataValues = new ContentValues();
                metadataValues.put("event_id", Long.valueOf(eventId));
                metadataValues.put("name", (String) entry.getKey());
                metadataValues.put("value", (String) entry.getValue());
                database.insert("event_metadata", null, metadataValues);
            }

            result = eventId;
        }

        return result;
    }

    // EventStore.execute closure (kind=8)
    private Object clearAndEvictInternal(SQLiteDatabase database) {
        // Runs the caller's delete statement and feeds every row of the caller's select to an
        // EventStoreFunction of kind 2. It then deletes events at 16 or more attempts, so the
        // select sees rows before that last deletion.
        String deleteSql = (String) this.second;
        String selectSql = (String) this.third;
        EventStore store = (EventStore) this.first;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        database.compileStatement(deleteSql).execute();
        EventStore.readAll(
                database.rawQuery(selectSql, null), new EventStoreFunction(store, 2));
        // num_attempts 15 survives this statement; 16 and above are deleted.
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    // Cursor callback (kind=9): reads stored events into the list
    private Object loadBacklogInternal(Cursor cursor) {
        // Appends one StoredEvent per row, under ctx, to the caller's list. Columns are read by
        // position: 0 id, 1 transport name, 2 event time, 3 uptime, 4 encoding, 5 inline payload,
        // 6 code, 7 inline flag. The query must return them in that order.
        List<StoredEvent> events = (List) this.second;
        TransportContext ctx = (TransportContext) this.third;
        EventStore store = (EventStore) this.first;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            int inlineInt = cursor.getInt(7);
            boolean isInline = inlineInt != 0;

            RecordBuilder builder = new RecordBuilder(2);
            builder.metadata = new HashMap<>();
            String transportName = cursor.getString(1);
            // A null transport name aborts the read with NullPointerException; rows already
            // appended stay in the list.
            if (transportName == null) {
                throw new NullPointerException("Null transportName");
            }
            builder.transportName = transportName;
            builder.eventTimeMs = cursor.getLong(2);
            builder.uptimeMs = cursor.getLong(3);

            if (isInline) {
                String encodingName = cursor.getString(4);
                // A null encoding column falls back to EventStore.DEFAULT_ENCODING.
                Encoding enc = encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName);
                byte[] payloadBytes = cursor.getBlob(5);
                EventPayload payload = new EventPayload(enc, payloadBytes);
                builder.setPayload(payload);
            } else {
                String encodingName = cursor.getString(4);
                Encoding enc = encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName);
                // Chunks are fetched in sequence_num order, matching the 1-based numbering used
                // when storing. readAll with the given callback yields the byte array used as the
                // whole payload.
                Cursor payloadCursor =
                        store.getDatabase()
                                .query(
                                        "event_payloads",
                                        new String[] {"bytes"},
                                        "event_id = ?",
                                        new String[] {String.valueOf(id)},
                                        null,
                                        null,
                                        "sequence_num");
                byte[] payloadBytes =
                        (byte[])
                                EventStore.readAll(payloadCursor, new ResponseCallback(17));
                builder.setPayload(new EventPayload(enc, payloadBytes));
            }

            // Column 6 is optional: a SQL NULL leaves builder.code unset.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6);
            }

            EventRecord record = builder.build();
            events.add(new StoredEvent(id, ctx, record));
        }
        return null;
    }

    // Cursor callback (other kinds): groups dropped-event counts and builds a metrics snapshot
    private EventSnapshot loadClientMetricsInternal(Cursor cursor) {
        // The cursor must return transport name, reason number and count in columns 0 to 2. Groups
        // are added to the caller's map and DataHolder without clearing them first.
        Map<String, List<EventDropCount>> grouped = (Map<String, List<EventDropCount>>) this.second;
        DataHolder snapshotBuilder = (DataHolder) this.third;
        EventStore store = (EventStore) this.first;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        while (cursor.moveToNext()) {
            String transportName = cursor.getString(0);
            int rawReason = cursor.getInt(1);

            // 0 maps to REASON_UNKNOWN and 1 to 6 to named reasons; any other number, e.g. 9, is
            // logged and also counted as REASON_UNKNOWN.
            ReasonCode reason = ReasonCode.REASON_UNKNOWN;
            if (rawReason != 0) {
                if (rawReason == 1) {
                    reason = ReasonCode.MESSAGE_TOO_OLD;
                } else if (rawReason == 2) {
                    reason = ReasonCode.CACHE_FULL;
                } else if (rawReason == 3) {
                    reason = ReasonCode.PAYLOAD_TOO_BIG;
                } else if (rawReason == 4) {
                    reason = ReasonCode.MAX_RETRIES_REACHED;
                } else if (rawReason == 5) {
                    reason = ReasonCode.INVALID_PAYLOD;
                } else if (rawReason == 6) {
                    reason = ReasonCode.SERVER_ERROR;
                } else {
                    Logging.debug(rawReason, "SQLiteEventStore",
                            "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                }
            }
            long count = cursor.getLong(2);

            // Rows sharing a transport name append to one list, so two rows for the same name with
            // different reasons form one group of two counts.
            if (!grouped.containsKey(transportName)) {
                grouped.put(transportName, new ArrayList<EventDropCount>());
            }
            grouped.get(transportName).add(
                    new EventDropCount(count, reason));
        }

        for (Map.Entry<String, List<EventDropCount>> entry : grouped.entrySet()) {
            int version = EventDropGroup.VERSION;
            m3_2 entryHolder = new m3_2(18);
            entryHolder.E = entry.getKey();
            entryHolder.F = entry.getValue();
            EventDropGroup group =
                    new EventDropGroup(
                            (String) entryHolder.E,
                            Collections.unmodifiableList((List) entryHolder.F));
            ((List) snapshotBuilder.secondary).add(group);
        }

        // The time is read before the transaction; GlobalMetrics pairs it with the stored last
        // upload time.
        long now = ((Clock) store.clock).getTime();
        SQLiteDatabase database = store.getDatabase();
        database.beginTransaction();
        GlobalMetrics metrics;
        try {
            Cursor metaCursor =
                    database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]);
            try {
                // global_log_event_state must hold a row, because getLong is read right after
                // moveToNext.
                metaCursor.moveToNext();
                long lastUpload = metaCursor.getLong(0);
                metrics = new GlobalMetrics(lastUpload, now);
            } finally {
                metaCursor.close();
            }
            // The cursor is closed before the transaction is marked successful; if anything
            // throws, endTransaction still runs and the transaction is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        snapshotBuilder.primary = metrics;

        long pageCount = store.getDatabase().compileStatement("PRAGMA page_count")
                .simpleQueryForLong();
        long databaseBytes = store.getDatabase().compileStatement("PRAGMA page_size")
                .simpleQueryForLong() * pageCount;
        // The size is measured on the live database, while the limit reported next to it comes
        // from StoreConfig.DEFAULT.
        long maxStorage = StoreConfig.DEFAULT.maxStorageBytes;
        DatabaseSize dbSize =
                new DatabaseSize(databaseBytes, maxStorage);
        snapshotBuilder.tertiary =
                new DatabaseStats(dbSize);
        snapshotBuilder.quaternary =
                (String) store.sessionIdSupplier.get();
        // The groups list is wrapped in an unmodifiable view of the holder's list.
        return new EventSnapshot(
                (GlobalMetrics) snapshotBuilder.primary,
                Collections.unmodifiableList((List) snapshotBuilder.secondary),
                (DatabaseStats) snapshotBuilder.tertiary,
                (String) snapshotBuilder.quaternary);
    }
}
