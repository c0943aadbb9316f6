/*
 * Persists telemetry items through greenDAO in a SQLite table that has one text column and no
 * primary key, which is why the key type is Void. The static createTable and dropTable manage the
 * schema. bindValues and both readEntity overloads map that single column to and from
 * FMSTelemetryItem, and the key methods return null. loadItemByName queries on the name column.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import app.analytics.TelemetryDaoSession;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

import de.greenrobot.dao.internal.DaoConfig;

@Keep
public class FMSTelemetryItemFactory extends AbstractDao<FMSTelemetryItem, Void> {

    public static final String TABLENAME = "FMSTelemetryItem";

    @Keep
    public static class Properties {
        /**
         * Ordinal 0 ties this property to bind index 1 in bindValues and cursor offset + 0 in
         * readEntity; queries filter on the column "name".
         */
        public final static Property name = new Property(0, String.class, "name1", false, "name");
    }


    public FMSTelemetryItemFactory(DaoConfig config) {
        super(config, null);
    }
    
    public FMSTelemetryItemFactory(DaoConfig config, TelemetryDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FMSTelemetryItem' (" +
                "'name' TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FMSTelemetryItem'";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, FMSTelemetryItem entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        // Android's bindString throws on null, so an item whose name is null cannot be bound here.
        stmt.bindString(1, name);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FMSTelemetryItem readEntity(Cursor cursor, int offset) {
        FMSTelemetryItem entity = new FMSTelemetryItem( //
            cursor.getString(offset + 0) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FMSTelemetryItem entity, int offset) {
        entity.setName(cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(FMSTelemetryItem entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(FMSTelemetryItem entity) {
        return null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // With no key there is no way to address one row, so updates are reported as unsupported.
        return false;
    }

    public FMSTelemetryItem loadItemByName(String name) {
        QueryBuilder qb = queryBuilder();
        qb.where(Properties.name.eq(name));
        List<FMSTelemetryItem> list = qb.list();
        // No unique constraint exists, so several rows can share a name; the first one listed
        // wins, and null means no match.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

}
