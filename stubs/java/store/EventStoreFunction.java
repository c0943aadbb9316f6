package store;

import android.database.Cursor;

import metrics.ReasonCode;

import persistence.EventStore;
import persistence.StoreFunction;

import scheduling.DroppedEvent;

/**
 * Stand-in for a data-transport store callback; kind 2 reads (count, transport name) rows and
 * records them as MAX_RETRIES_REACHED drops.
 */
public final class EventStoreFunction implements StoreFunction {
    public final EventStore store;
    public final int kind;

    public EventStoreFunction(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            new DroppedEvent(cursor.getInt(0), cursor.getString(1), ReasonCode.MAX_RETRIES_REACHED).apply(store.getDatabase());
        }
        return null;
    }
}
