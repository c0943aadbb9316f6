package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import metrics.ReasonCode;

import scheduling.DroppedEvent;

/**
 * Stand-in for the data-transport clean-up step: events older than the cutoff are counted as
 * MESSAGE_TOO_OLD drops and deleted; returns how many were deleted.
 */
public final class CleanUpTask implements StoreFunction {
    public final EventStore store;
    public final long cutoff;

    public CleanUpTask(EventStore store, long cutoff) {
        this.store = store;
        this.cutoff = cutoff;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        String[] args = {String.valueOf(cutoff)};
        Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
        try {
            while (cursor.moveToNext()) {
                new DroppedEvent(cursor.getInt(0), cursor.getString(1), ReasonCode.MESSAGE_TOO_OLD).apply(db);
            }
        } finally {
            cursor.close();
        }
        return db.delete("events", "timestamp_ms < ?", args);
    }
}
