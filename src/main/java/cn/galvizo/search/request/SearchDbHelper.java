/*
 * Every row is keyed by code and market type. The add, update and delete methods write through the
 * database the caller passes in, while the reads open their own readable database. A search result
 * becomes a CGoodsName whose number joins the type and the numeric code.
 */
package cn.galvizo.search.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galvizo.data.CGoodsName;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Local stock list (code, name, market type, pinyin initials) filled by StockBKUpdateService and
 * searched by code, name or pinyin. Each row keeps the time (seconds) it was written; the latest
 * one is the "since" time of the next update request.
 */
public class SearchDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "stock";

	public static class StockInfo {
		public String name;
		public String code;
		public int type;
		public String spelling;
	}

	public SearchDbHelper(Context context) {
		super(context, "stocksearch.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (code TEXT NOT NULL, name TEXT, type INTEGER NOT NULL, spelling TEXT, "
				+ "time INTEGER, PRIMARY KEY(code, type))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * MAX over an empty table still yields one row holding NULL, which getInt reads as 0.
	 */
	public int getLastUpdateTime() {
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(time) FROM " + TABLE, null);
		int time = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return time;
	}

	/**
	 * Rows with the same code and type are replaced, so a duplicate in the vector leaves the last
	 * one; every element must be a StockInfo or the cast throws.
	 */
	public void addStockInfos(SQLiteDatabase db, Vector<Object> stocks) {
		for (Object o : stocks) db.replaceOrThrow(TABLE, null, values((StockInfo) o));
	}

	/**
	 * Only rows already present change; a stock with no matching row is not inserted.
	 */
	public void updateStockInfos(SQLiteDatabase db, Vector<Object> stocks) {
		for (Object o : stocks) {
			StockInfo s = (StockInfo) o;
			db.update(TABLE, values(s), "code=? AND type=?", new String[] { s.code, String.valueOf(s.type) });
		}
	}

	public void deleteStockInfos(SQLiteDatabase db, Vector<Object> stocks) {
		for (Object o : stocks) {
			StockInfo s = (StockInfo) o;
			db.delete(TABLE, "code=? AND type=?", new String[] { s.code, String.valueOf(s.type) });
		}
	}

	private static ContentValues values(StockInfo s) {
		ContentValues v = new ContentValues();
		v.put("code", s.code);
		v.put("name", s.name);
		v.put("type", s.type);
		v.put("spelling", s.spelling);
		// Seconds since the epoch, truncated to int; getLastUpdateTime reads the largest of these.
		v.put("time", (int) (System.currentTimeMillis() / 1000));
		return v;
	}

	public ArrayList<CGoodsName> searchByCode(String code, int limit) {
		// Prefix match, e.g. "600" finds "600000" and "600036".
		return search("code LIKE ?", code + "%", limit);
	}

	public ArrayList<CGoodsName> searchByName(String name, int limit) {
		return search("name LIKE ?", "%" + name + "%", limit);
	}

	/** Matches the start of any of the comma-joined spellings. */
	public ArrayList<CGoodsName> searchByPinyin(String pinyin, int limit) {
		// With spelling "payh,payx" the column reads ",payh,payx"; "PAY" becomes "%,pay%" and
		// matches right after a comma.
		return search("',' || spelling LIKE ?", "%," + pinyin.toLowerCase() + "%", limit);
	}

	private ArrayList<CGoodsName> search(String where, String arg, int limit) {
		ArrayList<CGoodsName> list = new ArrayList<CGoodsName>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "type", "code", "name" }, where, new String[] { arg },
				null, null, "type, code", String.valueOf(limit));
		while (c.moveToNext()) list.add(new CGoodsName(c.getInt(0) * 1000000 + Integer.parseInt(c.getString(1)), c.getString(2)));
		c.close();
		return list;
	}
}
