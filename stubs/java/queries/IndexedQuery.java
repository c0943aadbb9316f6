package queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.transport.TransportContext;

import java.util.ArrayList;
import java.util.List;

import persistence.StoreFunction;

import task.priority.PriorityMapping;

/**
 * Stand-in for a data-transport store query; kind 9 loads the contexts that have stored events.
 */
public final class IndexedQuery implements StoreFunction {
    public final int kind;

    public IndexedQuery(int kind) {
        this.kind = kind;
    }

    /**
     * The kind is ignored here, so every call loads the contexts that have stored events, whatever
     * number it was built with.
     */
    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        List<TransportContext> contexts = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t,"
                + " events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            while (cursor.moveToNext()) {
                String extras = cursor.getString(3);
                contexts.add(new TransportContext(cursor.getString(1), extras == null ? null : Base64.decode(extras, 0),
                        PriorityMapping.toPriority(cursor.getInt(2))));
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }
}
