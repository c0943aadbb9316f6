/*
 * greenDAO data access object for telemetry components, each a single text name that is also the
 * primary key. createTable and dropTable manage the FMSTelemetryComponent table. bindValues and
 * the readEntity methods map between entity and row, with the name in column 0, and
 * loadComponentByName looks one component up. Because the key is the name itself, an insert does
 * not change the entity's key.
 */
package com.zalnolin.fmslib.analytics.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import app.analytics.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/*
 * Telemetry : Component ,ENTITY, and DAO
 *
 */
@Keep
public class FMSTelemetryComponentFactory extends AbstractDao<FMSTelemetryComponent, String>
{

	public static final String TABLENAME = "FMSTelemetryComponent";


	@Keep
	public static class Properties
	{
		/**
		 * Ordinal 0 and the primary-key flag tie this property to the name column, which is bound
		 * at statement index 1 and read at cursor offset 0.
		 */
		public static final Property name = new Property(0, String.class, "name", true, "name");

	}

	/** Loads the component with the given name, or null if there is none. */
	public FMSTelemetryComponent loadComponentByName(String name)
	{
		// Builds WHERE name = ? and returns the first match. Because name is the primary key, at
		// most one row can match, and an empty result gives null.
		QueryBuilder queryBuilder = queryBuilder();
		Property p = FMSTelemetryComponentFactory.Properties.name;
		p.getClass();
		WhereCondition condition = p.eq(name);
		queryBuilder.where(condition);
		List entities = queryBuilder.list();
		return ( entities != null && entities.size() > 0 ) ? ((FMSTelemetryComponent)entities.get(0)) : null;
	}

	public FMSTelemetryComponentFactory(DaoConfig paramDaoConfig) { super(paramDaoConfig, null); }
	public FMSTelemetryComponentFactory(DaoConfig paramDaoConfig, TelemetryDaoSession daoSession) { super(paramDaoConfig, daoSession); }

	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// With ifNotExists true this runs CREATE TABLE IF NOT EXISTS 'FMSTelemetryComponent'
		// ('name' TEXT PRIMARY KEY);, so repeated calls do not fail. With false, a second call
		// fails because the table already exists.
		db.execSQL("CREATE TABLE " + constraint + "'" + "FMSTelemetryComponent" + "' (" + "'name' TEXT PRIMARY KEY" + ");");
	}


	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		// With ifExists true this runs DROP TABLE IF EXISTS 'FMSTelemetryComponent', which does
		// nothing when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "FMSTelemetryComponent" + "'";
		db.execSQL(sql);
	}


	public void bindValues(SQLiteStatement stmt, FMSTelemetryComponent entity)
	{
		// Statement parameters are 1-based while cursor offsets are 0-based, so name is bound at 1
		// but read at offset + 0.
		stmt.clearBindings();
		stmt.bindString(1, entity.getName());


	}

	public void readEntity(Cursor cursor, FMSTelemetryComponent entity, int offset)
	{
		entity.setName(cursor.getString(offset + 0));
	}


	public String getKey(FMSTelemetryComponent entity)
	{
		if ( entity != null ) { return entity.getName(); }
		return null;
	}

	
	public FMSTelemetryComponent readEntity(Cursor cursor, int offset)
	{
		FMSTelemetryComponent entity = new FMSTelemetryComponent( //
				cursor.getString(offset + 0) // name
		);
		return entity;
	}

	public String readKey(Cursor cursor, int offset)
	{
		return (cursor.isNull(offset + 0)) ? null : cursor.getString(offset + 0);
	}

	
	/**
	 * The rowid from SQLite is ignored, because the entity is keyed by the name it already holds
	 * before the insert.
	 */
	public String updateKeyAfterInsert(FMSTelemetryComponent entity, long rowId)
	{
		return entity.getName();
	}

	public boolean isEntityUpdateable()
	{
		return true;
	}

	
}
