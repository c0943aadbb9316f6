/*
 * Opens the telemetry SQLite file through the platform helper and hands table creation and removal
 * to DBTelemetryMaster.
 */
package app.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnolin.fmslib.analytics.DBTelemetryMaster;

import app.core.AppLog;

public final class TelemetryDatabaseHelper extends SQLiteOpenHelper {

    public TelemetryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // onCreate and onUpgrade share this method, so a fresh install and an upgrade end with the
        // same schema.
        createAllTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change discards all stored telemetry, including entries not yet
        // uploaded, before the tables are recreated.
        AppLog.info("greenDAO Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DBTelemetryMaster.dropAllTables(db, true);
        createAllTables(db);
    }

    public final void createAllTables(SQLiteDatabase db) {
        AppLog.info("greenDAO Creating tables for schema version 1");
        DBTelemetryMaster.createAllTables(db, false);
    }
}
