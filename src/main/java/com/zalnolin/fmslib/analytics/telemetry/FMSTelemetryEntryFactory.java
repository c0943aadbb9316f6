/*
 * greenDAO data access object for telemetry entries, each keyed by a text identifier and holding a
 * date, an item and an optional component name. Details are not stored in this table.
 * loadAllWithDetails attaches them to each entry through the session's detail DAO, and the list
 * form of delete removes an entry together with whatever details it carries. Both methods cast
 * getSession() to TelemetryDaoSession and read its detailFactory, so they need the DAO to have
 * been created with a session.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import app.analytics.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/*
 * Telemetry : ENTITY, Entry and DAO
 *
 */
@Keep
public class FMSTelemetryEntryFactory extends AbstractDao<FMSTelemetryEntry, String>
{

	public static final String TABLENAME = "FMSTelemetryEntry";

	public static final String TAG = "FMSTelemetryEntryFactory";

	@Keep
	public static class Properties
	{
		/**
		 * The identifier is the primary key column. It is bound at statement index 1 and read at
		 * cursor offset 0, and the other columns follow in the same order.
		 */
		public static final Property identifier = new Property(0, String.class, "identifier", true, "identifier");
		public static final Property date = new Property(1, String.class, "date", false, "date");
		public static final Property item = new Property(2, String.class, "item", false, "item");
		public static final Property component = new Property(3, String.class, "component", false, "component");
	}

	/**
	 * Each entry row is deleted before its details. When getDetails returns null, no detail rows
	 * are deleted for that entry.
	 */
	public void delete(List<FMSTelemetryEntry> entries)
	{
		for ( FMSTelemetryEntry each : entries )
		{
			delete(each);
			// also remove the details attached to the entry
			List<FMSTelemetryDetail> details = each.getDetails();
			if ( details != null )
			{
				((TelemetryDaoSession)getSession()).detailFactory.delete(details);
			}
		}
	}

	/**
	 * Loads every entry and then runs one detail query per entry, so N entries cost N + 1 queries.
	 * For example, 3 entries mean 1 loadAll plus 3 detail selects.
	 */
	public List<FMSTelemetryEntry> loadAllWithDetails()
	{
		List<FMSTelemetryEntry> list = loadAll();

		for ( FMSTelemetryEntry each : list )
		{
			each.setDetails(((TelemetryDaoSession)getSession()).detailFactory.loadDetailsByIndetefy(each.getIdentifier()));
		}
		return list;
	}

	public FMSTelemetryEntryFactory(DaoConfig paramDaoConfig) { super(paramDaoConfig, null); }
	public FMSTelemetryEntryFactory(DaoConfig paramDaoConfig, TelemetryDaoSession daoSession) { super(paramDaoConfig, daoSession); }

	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The column order here fixes the cursor offsets that readEntity uses: identifier 0, date
		// 1, item 2, component 3.
		db.execSQL("CREATE TABLE " + constraint + "'" + "FMSTelemetryEntry" + "' (" + "'identifier' TEXT PRIMARY KEY " + ",'date' TEXT NOT NULL" + ", 'item' TEXT NOT NULL" + ", 'component' TEXT" + ");");
	}


	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "FMSTelemetryEntry" + "'";
		db.execSQL(sql);
	}


	public void bindValues(SQLiteStatement stmt, FMSTelemetryEntry entity)
	{
		// clearBindings matters because component may be skipped below; without it, a reused
		// statement would keep the previous entry's component.
		stmt.clearBindings();

		stmt.bindString(1, entity.getIdentifier());
		stmt.bindString(2, entity.getDate());
		stmt.bindString(3, entity.getItem());
		// bindString throws on null, so component is bound only when set; its column allows NULL.
		String component = entity.getComponent();
		if ( component != null )
		{
			stmt.bindString(4, component);
		}

	}

	public FMSTelemetryEntry readEntity(Cursor cursor, int offset)
	{
		FMSTelemetryEntry entity = new FMSTelemetryEntry( //
				cursor.getString(offset + 0), // identifier
				cursor.getString(offset + 1), // date
				cursor.getString(offset + 2), // item
				cursor.getString(offset + 3)  // component
		);
		return entity;
	}

	public void readEntity(Cursor cursor, FMSTelemetryEntry entity, int offset)
	{
		entity.setIdentifier(cursor.getString(offset + 0));
		entity.setDate(cursor.getString(offset + 1));
		entity.setItem(cursor.getString(offset + 2));
		entity.setComponent(cursor.getString(offset + 3));
	}

	/**
	 * Returns null and ignores the rowid, since entries are keyed by the text identifier that the
	 * entity already holds before the insert.
	 */
	public String updateKeyAfterInsert(FMSTelemetryEntry entity, long rowId)
	{
		return null;
	}

	public String getKey(FMSTelemetryEntry entity)
	{
		if ( entity != null ) { return entity.getIdentifier(); }
		return null;
	}

	public String readKey(Cursor cursor, int offset)
	{
		return (cursor.isNull(offset + 0)) ? null : cursor.getString(offset + 0);
	}

	public boolean isEntityUpdateable()
	{
		return true;
	}

	
}
