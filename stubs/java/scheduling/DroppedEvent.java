package scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import metrics.ReasonCode;

import persistence.StoreFunction;

/**
 * Stand-in for the data-transport "record dropped events" step: adds count to the
 * log_event_dropped row of (log source, reason). Runs on the store's database.
 */
public final class DroppedEvent implements StoreFunction {
    public final long count;
    public final String logSource;
    public final ReasonCode reason;

    public DroppedEvent(long count, String logSource, ReasonCode reason) {
        this.count = count;
        this.logSource = logSource;
        this.reason = reason;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        String[] key = {logSource, Integer.toString(reason.number)};
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
        boolean exists;
        try {
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
        if (exists) {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[] {count, logSource, reason.number});
        } else {
            db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                    new Object[] {logSource, reason.number, count});
        }
        return null;
    }
}
