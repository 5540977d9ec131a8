/*
 * Opens the v2_stock.db SQLite file at schema version 2 and keeps a writable handle in the public
 * database field that subclasses such as ModuleDbImpl query directly. Opening runs onCreate on a
 * new file, which builds the child, module and gs_info tables, or onUpgrade on an older one, which
 * adds gs_info to databases below version 2.
 */
package cn.galvizo.v2.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galvizo.Logger;

/**
 * Stock DB
 */
public class StockDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "v2_stock.db";

	/**
	 * Stays null if getWritableDatabase throws, because the constructor only logs that error.
	 */
	public SQLiteDatabase database;

	/**
	 * Also names the blob column inside the module table, which is how ModuleDbImpl reads it.
	 */
	public static final String TABLE_MODULE = "module";
	public static final String TABLE_CHILD = "child";
	public static final String TABLE_GS_INFO = "gs_info";

	public StockDbHelper(Context context) {
		// Raising this version number makes the next open call onUpgrade with the stored old
		// version.
		super(context, DB_NAME, null, 2);
		try {
			// Opening here runs onCreate or onUpgrade immediately, so the tables exist before any
			// subclass query uses the handle.
			database = getWritableDatabase();
			Logger.print("yc=db= --- OK to getWritableDatabase: "+DB_NAME+"  " + toString());
		} catch (SQLException e) {
			Logger.print("yc=db= --- Fail to getWritableDatabase. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db= --- Fail to getWritableDatabase. err: " + e2.toString());
		}
	}

	// 创建数据库后，对数据库的操作
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failure skips the remaining tables, is logged and rethrown, so creation is rolled
		// back and retried on the next open.
		try {
			String sql = "CREATE TABLE IF NOT EXISTS child ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " father_id VARCHAR NOT NULL, "
					+ " child_id VARCHAR NOT NULL UNIQUE, "
					+ " modTime INTEGER NOT NULL, "
					+ " saveDate INTEGER NOT NULL, "
					+ " child BLOB);";
			db.execSQL(sql);
			Logger.print("yc=db= --- create table ok: child");

			// code is UNIQUE, which the insert or replace in ModuleDbImpl relies on; looked holds
			// the "N"/"Y" flag.
			sql = "CREATE TABLE IF NOT EXISTS module ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " code VARCHAR NOT NULL UNIQUE, "
					+ " looked VARCHAR NOT NULL, "
					+ " modTime INTEGER NOT NULL, "
					+ " saveDate INTEGER NOT NULL, "
					+ " module BLOB);";
			db.execSQL(sql);
			Logger.print("yc=db= --- create table ok: module");

			// redStock, normalStock and hisChild hold comma-separated text that ModuleDbImpl
			// splits on read.
			sql = "CREATE TABLE IF NOT EXISTS gs_info ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ " code VARCHAR NOT NULL UNIQUE, "
					+ " redStock TEXT, "
					+ " normalStock TEXT, "
					+ " hisChild TEXT);";
			db.execSQL(sql);
			Logger.print("yc=db= --- create table ok: gs_info");

		} catch (SQLException e) {
			Logger.print("yc=db= --- Fail to create table . err: " + e.toString());
			throw e;
		} catch (Exception e2) {
			Logger.print("yc=db= --- Fail to create table . err: " + e2.toString());
			throw new RuntimeException(e2);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.print("yc=db= --- Upgrading database " + DB_NAME
				+ " from version " + oldVersion + " to "
				+ newVersion + "...");
		// Only databases below version 2 get gs_info here; IF NOT EXISTS makes the step harmless
		// if the table is already present.
		if (oldVersion < 2) {
			try {
				// Must match the gs_info definition in onCreate so upgraded and freshly created
				// databases have the same columns.
				String sql = "CREATE TABLE IF NOT EXISTS gs_info ("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ " code VARCHAR NOT NULL UNIQUE, "
						+ " redStock TEXT, "
						+ " normalStock TEXT, "
						+ " hisChild TEXT);";
				db.execSQL(sql);
				Logger.print("yc=db= --- create table ok: gs_info");
			} catch (SQLException e) {
				Logger.print("yc=db= --- Fail to create table . err: " + e.toString());
				throw e;
			} catch (Exception e2) {
				Logger.print("yc=db= --- Fail to create table . err: " + e2.toString());
				throw new RuntimeException(e2);
			}
		}
	}

}
