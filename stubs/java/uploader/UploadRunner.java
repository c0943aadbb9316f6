package uploader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.background.TaggedCallback;
import app.dialog.DispatchAction;
import app.transport.TransportContext;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import logging.Logging;

import persistence.ClientMetricsStore;
import persistence.EventStore;

import store.StoredEvent;

import sync.SyncGuard;

import transport.BackendRegistry;
import transport.HttpResponse;
import transport.TransportBackend;

/**
 * Stand-in for the data-transport Uploader: sends a context's stored events, batch by batch, to
 * its backend (a stand-in that accepts them on this machine), deletes what was sent (rejected
 * events count as dropped) and reschedules after a transient failure.
 */
public final class UploadRunner {
    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final ClientMetricsStore metricsStore;
    public final Scheduler scheduler;
    public final Executor executor;
    public final SyncGuard guard;

    public UploadRunner(Context context, BackendRegistry backendRegistry, EventStore eventStore, Scheduler scheduler,
            Executor executor) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.metricsStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.guard = eventStore;
        JobInfoSchedulerService.runner = this;
    }

    /**
     * Unlike the data-transport Uploader, this makes no network check first; the real one
     * reschedules at attemptNumber + 1 when the device is offline.
     */
    public void upload(TransportContext transportContext, int attemptNumber) {
        TransportBackend backend = backendRegistry.get(transportContext.backendName);
        while (true) {
            List<StoredEvent> batch = (List<StoredEvent>) guard.runCriticalSection(() -> loadBatch(transportContext));
            if (batch.isEmpty()) {
                return;
            }
            int code;
            if (backend == null) {
                Logging.debug(transportContext, "Uploader", "Unknown backend for %s, deleting event batch for it...");
                code = -1;
            } else {
                // Events go out undecorated, whereas the Uploader passes each one through
                // backend.decorate first, and the response's nextRequestMillis is not stored as
                // the next call time.
                HttpResponse response = backend.send(batch);
                code = response.code;
            }
            if (code >= 500 || code == 404) {
                String ids = EventStore.toIdList(batch);
                guard.runCriticalSection(() -> eventStore.runInTransaction(new DispatchAction(eventStore,
                        "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + ids,
                        "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", 8)));
                scheduler.schedule(transportContext, attemptNumber + 1, true);
                return;
            }
            guard.runCriticalSection(new TaggedCallback(this, 6, batch));
            if (code == 400) {
                // A rejected batch counts as dropped, per transport name.
                Map<String, Integer> counts = new HashMap<>();
                for (StoredEvent event : batch) {
                    Integer count = counts.get(event.event.transportName);
                    counts.put(event.event.transportName, count == null ? 1 : count + 1);
                }
                guard.runCriticalSection(new TaggedCallback(this, 7, counts));
            }
            if (code != 200) {
                return;
            }
        }
    }

    private List<StoredEvent> loadBatch(TransportContext transportContext) {
        List<StoredEvent> events = new ArrayList<>();
        SQLiteDatabase db = eventStore.getDatabase();
        Long contextId = EventStore.findContextId(db, transportContext);
        if (contextId != null) {
            Cursor cursor = db.query("events", new String[] {"_id", "transport_name", "timestamp_ms", "uptime_ms",
                    "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[] {contextId.toString()},
                    null, null, null, String.valueOf(eventStore.config.loadBatchSize));
            EventStore.readAll(cursor, new DispatchAction(eventStore, events, transportContext, 9));
        }
        return events;
    }
}
