/*
 * Opens the telemetry database schema at version 1 and hands out sessions over it. The constructor
 * registers the four telemetry DAO classes with the greenDAO base class, which builds daoConfigMap
 * from them. Each new session receives that map so it can create its DAOs. createAllTables and
 * dropAllTables are static and work on a raw SQLiteDatabase, so schema setup needs no master
 * instance.
 */
package com.zalnolin.fmslib.analytics;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import app.analytics.TelemetryDaoSession;

import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryComponentFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryDetailFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryEntryFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryItemFactory;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master class of greenDAO, which manages database creation.
 */
@Keep
public class DBTelemetryMaster extends AbstractDaoMaster
{
	/**
	 * The base-class overloads delegate to the typed versions, so both paths yield a
	 * TelemetryDaoSession. Without an argument, the Session identity scope is used.
	 */
	public AbstractDaoSession newSession()
	{
		return newTelemetrySession();
	}
	public AbstractDaoSession newSession(IdentityScopeType type)
	{
		return newTelemetrySession(type);
	}

	public TelemetryDaoSession newTelemetrySession()
	{
		return new TelemetryDaoSession(IdentityScopeType.Session, daoConfigMap);
	}
	public TelemetryDaoSession newTelemetrySession(IdentityScopeType type)
	{
		return new TelemetryDaoSession(type, daoConfigMap);
	}

	public static final int SCHEMA_VERSION = 1;

	public DBTelemetryMaster(SQLiteDatabase db)
	{
		super(db, SCHEMA_VERSION);

		registerDaoClass(FMSTelemetryComponentFactory.class);
		registerDaoClass(FMSTelemetryDetailFactory.class);
		registerDaoClass(FMSTelemetryItemFactory.class);
		registerDaoClass(FMSTelemetryEntryFactory.class);
	}

	/** Batch creation of all tables. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists)
	{
		// None of the four CREATE statements declares a foreign key, so the schema places no
		// constraint on the order of creation or drop.
		FMSTelemetryDetailFactory.createTable(db, ifNotExists);
		FMSTelemetryItemFactory.createTable(db, ifNotExists);
		FMSTelemetryComponentFactory.createTable(db, ifNotExists);
		FMSTelemetryEntryFactory.createTable(db, ifNotExists);
	}

	/** Batch drop of all tables. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists)
	{
		FMSTelemetryDetailFactory.dropTable(db, ifExists);
		FMSTelemetryItemFactory.dropTable(db, ifExists);
		FMSTelemetryComponentFactory.dropTable(db, ifExists);
		FMSTelemetryEntryFactory.dropTable(db, ifExists);
	}
}
