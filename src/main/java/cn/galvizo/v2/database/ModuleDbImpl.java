/*
 * Keeps one shared instance that stores found items in the module table and per-code text lists in
 * the gs_info table, using the database handle opened by StockDbHelper. Each item is written as a
 * serialized blob beside plain columns (code, looked, modTime, saveDate), so queries filter on
 * those columns and deserialize the blob only when an item is returned. The gs_info setters try an
 * insert first and fall back to an update when the insert throws. Several methods log failures and
 * return null, "N" or nothing, while hasData, getFoundById, deleteByDays, markUpdated and
 * getLatestModTime let exceptions reach the caller.
 */
package cn.galvizo.v2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import cn.galvizo.Logger;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.net.SerializationUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleDbImpl extends StockDbHelper implements FoundDao {
	/**
	 * Set once by getInstance; the context given on the first call is the one kept, and later
	 * arguments are ignored.
	 */
	private static ModuleDbImpl sInstance = null;

	private ModuleDbImpl(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two threads making the first call cannot each build a helper that opens the
	 * database.
	 */
	public static synchronized ModuleDbImpl getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ModuleDbImpl(context);
		}
		return sInstance;
	}

	@Override
	public void saveFound(FoundGoodItem item) {
		Logger.print("yc=db-DBModuleImpl --- save: " + item);
		if (item != null) {
			// code is UNIQUE, so saving a code that already exists replaces the old row.
			String sql = "insert or replace into module (code, looked, modTime, saveDate, module) values(?,?,?,?,?);";
			// looked and modTime are copied out of the item into columns so hasData and
			// getLatestModTime can use them without deserializing; saveDate is stamped now and is
			// what deleteByDays compares against.
			Object[] args = {item.getCode(), item.getLooked()
					, item.getModTime(), System.currentTimeMillis()
					,SerializationUtil.serialize(item)};
			try {
				// Only SQLException is caught here, so any other runtime exception reaches the
				// caller.
				database.execSQL(sql, args);
				Logger.print("yc=db-DBModuleImpl --- save complete");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clearAll() {
		String sql = "delete from module";
		try {
			database.execSQL(sql);
			Logger.print("yc=db-DBModuleImpl --- clearAll: " + sql);
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- clearAll fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- clearAll fail. err: " + e2.toString());
		}
	}

	@Override
	public FoundGoodItem getFoundById(String id) {
		String sql = "select * from module where code = ? ";
		String[] args = {id};

		Logger.print("yc=db-DBModuleImpl --- getByID: select * from module where code = " + id);
		// A missing code gives an empty cursor and a null result; the cursor is closed on both
		// paths before returning.
		Cursor c = database.rawQuery(sql, args);
		if (c.moveToFirst()) {
			// The blob column is looked up by TABLE_MODULE because the column shares the name
			// "module" with its table.
			FoundGoodItem item = (FoundGoodItem) SerializationUtil.deserialize(c.getBlob(c.getColumnIndex(StockDbHelper.TABLE_MODULE)));
			c.close();
			return item;
		}else {
			c.close();
			return null;
		}
	}

	@Override
	public boolean hasData() {
		// True when at least one row still has looked = "N" and its blob deserializes to a
		// non-null item; rows that deserialize to null do not count.
		List<FoundGoodItem> list = new ArrayList<FoundGoodItem>();
		String sql = "select * from module where looked = ?";
		String[] args = {"N"};
		Cursor c = database.rawQuery(sql, args);
		while (c.moveToNext()) {
			FoundGoodItem item = (FoundGoodItem) SerializationUtil.deserialize(c.getBlob(c.getColumnIndex(StockDbHelper.TABLE_MODULE)));
			if (item != null) {
				list.add(item);
			}
		}
		c.close();

		if (list.size() > 0) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public List<FoundGoodItem> getAllFound() {
		String sql = "select * from module";
		try {
			List<FoundGoodItem> list = new ArrayList<FoundGoodItem>();
			Cursor c = database.rawQuery(sql, null);
			// Unlike hasData, items that deserialize to null are still added, so callers may see
			// null entries; an empty table gives an empty list, while any exception gives null.
			while (c.moveToNext()) {
				FoundGoodItem item = (FoundGoodItem) SerializationUtil.deserialize(c.getBlob(c.getColumnIndex(StockDbHelper.TABLE_MODULE)));
				list.add(item);
			}
			c.close();
			Logger.print("yc=db-DBModuleImpl --- getAll OK. size: " + list.size());
			return list;
		}catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- getAll fail. err: " + e.toString());
		} catch (Exception e1) {
			Logger.print("yc=db-DBModuleImpl --- getAll fail. err: " + e1.toString());
		}
		return null;
	}

	@Override
	public void deleteByDays(int days) {
		// The cutoff is the current time minus the given number of days, so every row whose
		// saveDate is earlier than that is deleted.
		long toDate = System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L;
		// The 24L factors make the product long, so large day counts do not overflow int; for days
		// = 7 the cutoff is now minus 604,800,000 ms. The string argument is compared numerically
		// because saveDate has INTEGER affinity.
		String str = String.valueOf(toDate);
		String sql = "delete from module where saveDate < ?";
		// Built only for the log line; the statement runs with the bound argument.
		String where = "delete from module where saveDate < " + toDate;
		String[] whereArgs = {str};
		Logger.print("yc=db-DBModuleImpl --- clearByDays: " + where);
		database.execSQL(sql, whereArgs);
	}

	@Override
	public void removeById(String id) {
		try {
			String sql = "delete from module where code = ? ";
			String[] args = {id};
			database.execSQL(sql, args);
			Logger.print("yc=db-DBModuleImpl --- clearByID ok: " + id);
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- clearByID fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- clearByID fail. err: " + e2.toString());
		}
	}

	@Override
	public long getLatestModTime() {
		String sql = "select MAX(modTime) from module";
			Cursor c = database.rawQuery(sql, null);
			// Stays 0 when the cursor has no row.
			long latest = 0;
			if (c.moveToFirst()) {
				latest = c.getLong(0);
			}
			c.close();
			return latest;
	}

	@Override
	public void markUpdated(String id) {
		String sql = "update module set looked = ? where code = ?";
		// Setting looked to "Y" takes the row out of what hasData counts; an unknown code updates
		// no row.
		String[] args = {"Y", id};
		Logger.print("yc=db-DBModuleImpl --- setLooked: update module set looked = Y where code = " + id);
		database.execSQL(sql, args);
	}

	/**
	 * Returns null when the code has no row, the column is null or blank, or the query fails;
	 * otherwise the trimmed text is split on commas, e.g. " a,b, " becomes "a,b," and then
	 * ["a","b"], since split drops trailing empty strings.
	 */
	public String[] getRedStockLabel2(String code) {
		try {
			String sql = "select redStock from gs_info where code = ? ";
			String[] where = {code};
			Cursor c = database.rawQuery(sql, where);
			if (c.moveToFirst() && (!c.isNull(0))) {
				String str = c.getString(0).trim();
				if (str.length() > 0) {
					c.close();
					Logger.print("yc=db-DBModuleImpl --- getRedStockLabel: " + code + " - len: " + str.length());
					return str.split("[,]");
				}
			}
			c.close();
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- getRedStockLabel(" + code + ") fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- getRedStockLabel(" + code + ") fail. err: " + e2.toString());
		}
		return null;
	}

	/**
	 * Same lookup and splitting rules as getRedStockLabel2, applied to the normalStock column.
	 */
	public String[] getNormalStockLabel2(String code) {
		try {
			String sql = "select normalStock from gs_info where code = ? ";
			String[] where = {code};
			Cursor c = database.rawQuery(sql, where);
			if (c.moveToFirst() && (!c.isNull(0))) {
				String str = c.getString(0).trim();
				if (str.length() > 0) {
					c.close();
					Logger.print("yc=db-DBModuleImpl --- getNormalStockLabel: " + code + " - len: " + str.length());
					return str.split("[,]");
				}
			}
			c.close();
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- getNormalStockLabel(" + code + ") fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- getNormalStockLabel(" + code + ") fail. err: " + e2.toString());
		}
		return null;
	}

	/**
	 * Because code is UNIQUE in gs_info, inserting an existing code throws a constraint
	 * SQLException; that failure is logged and the update below then rewrites both label columns.
	 */
	public void setStockLabel2(String code, String red, String normal) {
		try {
			String sql = "insert into gs_info (code, redStock, normalStock) values(?,?,?);";
			Object[] args = {code, red, normal};
			database.execSQL(sql, args);
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") insert OK!");
			return;
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") insert fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") insert fail. err: " + e2.toString());
		}

		// Reached only after the insert failed; the update leaves hisChild untouched.
		try {
			String updateSQL = "update gs_info set redStock = ? , normalStock = ?  where code = ?";
			String[] upArgs = {red, normal, code};
			database.execSQL(updateSQL, upArgs);
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") update OK!");
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") update fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- setStockLabel(" + code + ") update fail. err: " + e2.toString());
		}
	}

    /**
     * Same lookup and comma-splitting rules as the label getters, applied to hisChild.
     */
    public String[] getHisChildList2(String code) {
        try {
            String sql = "select hisChild from gs_info where code = ? ";
            String[] where = {code};
            Cursor c = database.rawQuery(sql, where);
            if (c.moveToFirst() && (!c.isNull(0))) {
                String str = c.getString(0).trim();
                if (str.length() > 0) {
                    c.close();
                    Logger.print("yc=db-DBModuleImpl --- getHisChildList: " + code + " - len: " + str.length());
                    return str.split("[,]");
                }
            }
            c.close();
        } catch (SQLException e) {
            Logger.print("yc=db-DBModuleImpl --- getHisChildList(" + code + ") fail. err: " + e.toString());
        } catch (Exception e2) {
            Logger.print("yc=db-DBModuleImpl --- getHisChildList(" + code + ") fail. err: " + e2.toString());
        }
        return null;
    }

    /**
     * A fresh row gets null redStock and normalStock; for an existing code the insert fails and
     * only hisChild is updated, keeping the labels.
     */
    public void setHisChildList2(String code, String hisChild) {
        try {
            String sql = "insert into gs_info (code, hisChild) values(?,?);";
            Object[] args = {code, hisChild};
            database.execSQL(sql, args);
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") insert OK!");
            return;
        } catch (SQLException e) {
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") insert fail. err: " + e.toString());
        } catch (Exception e2) {
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") insert fail. err: " + e2.toString());
        }

        try {
            String updateSQL = "update gs_info set hisChild = ?  where code = ?";
            String[] upArgs = {hisChild, code};
            database.execSQL(updateSQL, upArgs);
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") update OK!");
        } catch (SQLException e) {
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") update fail. err: " + e.toString());
        } catch (Exception e2) {
            Logger.print("yc=db-DBModuleImpl --- setHisChildList(" + code + ") update fail. err: " + e2.toString());
        }
    }

    /**
     * Returns the row's looked flag, falling back to "N" when the code is absent or the query
     * fails, so an unknown code reads the same as an unviewed one.
     */
    @Override
	public String getFoundName(String id) {
		try {
			String sql = "select * from module where code = ? ";
			String[] args = {id};

			Cursor c = database.rawQuery(sql, args);
			String result = "N";
			if (c.moveToFirst()) {
				result = c.getString(c.getColumnIndex("looked"));
			}
			c.close();
			Logger.print("yc=db-DBModuleImpl --- getLooked: " + id + " - " + result);
			return result;
		} catch (SQLException e) {
			Logger.print("yc=db-DBModuleImpl --- getLooked fail. err: " + e.toString());
		} catch (Exception e2) {
			Logger.print("yc=db-DBModuleImpl --- getLooked fail. err: " + e2.toString());
		}
		return "N";
	}
	

}
