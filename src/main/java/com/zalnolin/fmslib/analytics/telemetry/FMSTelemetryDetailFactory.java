/*
 * greenDAO data access object for key/value details, each belonging to a telemetry entry through
 * the entryIdentifier column. Rows get an INTEGER _id primary key, which SQLite assigns when none
 * is bound, and updateKeyAfterInsert copies that key back to the entity. loadDetailsByIndetefy
 * selects all details for one entry, and the list form of delete removes them one by one.
 * FMSTelemetryEntryFactory uses both through the session's detailFactory.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import app.analytics.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/*
 * Telemetry : Key/Value Detail
 *
 */
@Keep
public class FMSTelemetryDetailFactory extends AbstractDao<FMSTelemetryDetail, Long>
{

	public static final String TABLENAME = "FMSTelemetryDetail";


	@Keep
	public static class Properties
	{
		/**
		 * The column is named _id while the property name is id. Ordinal 0 matches cursor offset 0
		 * and statement index 1.
		 */
		public static final Property _id = new Property(0, Long.class, "id", true, "_id");
		public static final Property entryIdentifier = new Property(1, String.class, "entryIdentifier", false, "entryIdentifier");
		public static final Property key = new Property(2, String.class, "key", false, "key");
		public static final Property value = new Property(3, String.class, "value", false, "value");
	}

	/**
	 * Returns every detail whose entryIdentifier equals the given value, that is, all the rows
	 * stored for one telemetry entry.
	 */
	public List<FMSTelemetryDetail> loadDetailsByIndetefy(String identify)
	{
		QueryBuilder queryBuilder = queryBuilder();
		Property p = FMSTelemetryDetailFactory.Properties.entryIdentifier;
		p.getClass();
		WhereCondition condition = p.eq(identify);
		queryBuilder.where(condition);
		return queryBuilder.list();
	}
	

	public FMSTelemetryDetailFactory(DaoConfig paramDaoConfig) { super(paramDaoConfig, null); }
	public FMSTelemetryDetailFactory(DaoConfig paramDaoConfig, TelemetryDaoSession daoSession) { super(paramDaoConfig, daoSession); }

	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is INTEGER PRIMARY KEY, so SQLite makes it an alias of the rowid. key and value are
		// NOT NULL, while entryIdentifier may be NULL.
		db.execSQL("CREATE TABLE " + constraint + "'" + "FMSTelemetryDetail" + "' (" + "'_id' INTEGER PRIMARY KEY " + ",'entryIdentifier' TEXT " + ",'key' TEXT NOT NULL" + ", 'value' TEXT NOT NULL " + ");");
	}


	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "FMSTelemetryDetail" + "'";
		db.execSQL(sql);
	}


	public void bindValues(SQLiteStatement stmt, FMSTelemetryDetail entity)
	{
		stmt.clearBindings();

		// A null id is left unbound, so SQLite assigns a rowid on insert. For example, with rows 1
		// and 2 present, the new row typically gets 3.
		Long id = entity.get_id();
		if ( id != null )
		{
			stmt.bindLong(1, id);
		}
		stmt.bindString(2, entity.getEntryIdentifier());
		stmt.bindString(3, entity.getKey());
		stmt.bindString(4, entity.getValue());


	}

	public FMSTelemetryDetail readEntity(Cursor cursor, int offset)
	{
		FMSTelemetryDetail entity = new FMSTelemetryDetail( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // entryIdentifier
				cursor.getString(offset + 2), // key
				cursor.getString(offset + 3) // value
		);
		return entity;
	}

	public void readEntity(Cursor cursor, FMSTelemetryDetail entity, int offset)
	{
		entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setEntryIdentifier(cursor.getString(offset + 1));
		entity.setKey(cursor.getString(offset + 2));
		entity.setValue(cursor.getString(offset + 3));
	}

	public Long updateKeyAfterInsert(FMSTelemetryDetail entity, long rowId)
	{
		// Writes the rowid that SQLite assigned back into the entity, so a later update or delete
		// of the same object finds its row.
		entity.set_id(rowId);
		return rowId;
	}

	
	public Long getKey(FMSTelemetryDetail entity)
	{
		if ( entity != null ) { return entity.get_id(); }
		return null;
	}

	
	public Long readKey(Cursor cursor, int offset)
	{
		return (cursor.isNull(offset + 0)) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * Deletes each detail by its own key, one statement per element. An empty list deletes
	 * nothing.
	 */
	public void delete(List<FMSTelemetryDetail> details)
	{
		for ( FMSTelemetryDetail each : details )
		{
			delete(each);
		}
	}

	public boolean isEntityUpdateable()
	{
		return true;
	}

	
}
