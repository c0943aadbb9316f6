package persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for a data-transport store step; kind 0 resets the client metrics after they were
 * uploaded (dropped counts cleared, upload time set to now).
 */
public final class StoreOperation implements StoreFunction {
    public final EventStore store;
    public final int kind;

    public StoreOperation(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        db.compileStatement("DELETE FROM log_event_dropped").execute();
        db.execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = ?", new Object[] {store.clock.getTime()});
        return null;
    }
}
