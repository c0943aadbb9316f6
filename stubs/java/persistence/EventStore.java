package persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Base64;

import app.transport.TransportContext;

import clock.Clock;

import codec.Encoding;

import java.util.Iterator;
import java.util.function.Supplier;

import store.StoreConfig;
import store.StoredEvent;

import sync.GuardedBlock;
import sync.SyncException;
import sync.SyncGuard;

import task.priority.PriorityMapping;

/**
 * Stand-in for the data-transport SQLiteEventStore (transport-runtime is not served): the event
 * store on the platform SQLite, its schema, transactions and critical sections.
 */
public final class EventStore extends SQLiteOpenHelper implements SyncGuard, EventStoreCleaner, ClientMetricsStore {
    public static final Encoding DEFAULT_ENCODING = new Encoding("proto");

    public final Clock clock;
    public final StoreConfig config;
    /** The app namespace reported with client metrics. */
    public final Supplier<String> sessionIdSupplier;

    public EventStore(Context context, Clock clock, StoreConfig config, Supplier<String> sessionIdSupplier) {
        super(context, "com.google.android.datatransport.events", null, 7);
        this.clock = clock;
        this.config = config;
        this.sessionIdSupplier = sessionIdSupplier;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL,"
                + " timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER,"
                + " num_attempts INTEGER NOT NULL, payload_encoding TEXT, inline BOOLEAN NOT NULL DEFAULT 1,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
                + " value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL,"
                + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE, PRIMARY KEY (sequence_num, event_id))");
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.getTime()});
    }

    /**
     * On upgrade this stub leaves an older database file with its old schema. transport-runtime's
     * schema manager instead applies each migration step up to the new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public Object runInTransaction(StoreFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the block in a transaction; waits up to lockTimeoutMs for a locked database. */
    @Override
    public Object runCriticalSection(GuardedBlock block) {
        SQLiteDatabase db = getDatabase();
        long start = clock.now();
        while (true) {
            try {
                db.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                if (clock.now() >= start + config.lockTimeoutMs) {
                    throw new SyncException("Timed out while trying to acquire the lock.", e);
                }
                SystemClock.sleep(50L);
            }
        }
        try {
            Object result = block.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Hands the cursor to the function and closes it. */
    public static Object readAll(Cursor cursor, StoreFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the context, or null when it has none yet. */
    public static Long findContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String priority = String.valueOf(PriorityMapping.toValue(context.priority));
        String[] args;
        if (context.extras != null) {
            selection.append(" and extras = ?");
            args = new String[] {context.backendName, priority, Base64.encodeToString(context.extras, 0)};
        } else {
            selection.append(" and extras is null");
            args = new String[] {context.backendName, priority};
        }
        Cursor cursor = database.query("transport_contexts", new String[] {"_id"}, selection.toString(), args, null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The events' row ids as "(1,2,3)" for an IN clause. */
    public static String toIdList(Iterable ids) {
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            builder.append(((StoredEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }
}
