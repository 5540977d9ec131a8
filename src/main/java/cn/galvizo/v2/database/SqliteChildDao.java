/*
 * Singleton data-access layer for the child table, storing each ChildInfo as a serialized blob
 * next to its father id, child id, modTime and the time it was saved. A save replaces any row with
 * the same child id by deleting and then inserting, reads deserialize the blob back into
 * ChildInfo, and deleteByDays prunes rows by save time. The application calls it at startup to
 * drop rows older than keepDays and to empty the table when column data is reset. Most methods
 * catch and log failures and return null or 0, while the two list queries let exceptions reach the
 * caller.
 */
package cn.galvizo.v2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import cn.galvizo.Logger;
import cn.galvizo.v2.model.ChildInfo;
import cn.galvizo.v2.net.SerializationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * child 表数据访问层
 *
 */
public class SqliteChildDao extends StockDbHelper implements ChildDao {

	private static SqliteChildDao instance = null; 

	private SqliteChildDao(Context context) {
		super(context);
		// Opens the writable handle once, in the inherited database field that every method below
		// uses.
		this.database = getWritableDatabase();
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls ignore
	 * their context argument.
	 */
	public static synchronized SqliteChildDao getInstance(Context context) {
		if (instance == null) {
			instance = new SqliteChildDao(context);
		}
		return instance;
	}
	
	@Override
	public void saveChild(ChildInfo child) {
		// A null child is ignored without logging.
		if (child == null) return;
		
		try {
			// Clears any earlier row for this child id so that the insert acts as a replace; the
			// insert still runs even when this delete fails.
			String sql = "delete from child where child_id = ?;";
			Object[] args = new Object[] {child.getChildId()};
			database.execSQL(sql, args);
			Logger.print("yc=db-DBChildImpl --- delete ChildInfo OK! id: " + child.getChildId());
			
		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- delete ChildInfo fail! id: " + child.getChildId() + " err: " + e.toString());
			
		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- delete ChildInfo fail! id: " + child.getChildId() + " err: " + e.toString());
		}

		try {
			String sql = "insert into child (father_id, child_id, modTime, saveDate, child) " +
					"values(?,?,?,?,?);";
			Object[] args = new Object[] {
					child.getFatherId(),     //father id
					child.getChildId(),     //child id
					child.getModTime(),     //修改时间					
					System.currentTimeMillis(),     //保存时间
					SerializationUtil.serialize(child)
			};
			database.execSQL(sql, args);
			
			Logger.print("yc=db-DBChildImpl --- saveChild OK! id: " + child.getChildId() + " father: "+ child.getFatherId() + " content: " + child.getContent()); 
			
		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- saveChild fail! id: " + child.getChildId() + " father: "+ child.getFatherId() + " err: " + e.toString());
			
		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- saveChild fail! id: " + child.getChildId() + " father: "+ child.getFatherId() + " err: " + e.toString());
		}
	}

	@Override
	public void clearAll() {	
		try {
			String sql = "delete from child";   
			database.execSQL(sql);
			Logger.print("yc=db-DBChildImpl --- clearAll");

		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- clearAll fail. err: " + e.toString());

		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- clearAll fail. err: " + e.toString());
		}
	}

	@Override
	public ChildInfo getChildById(String id) {
		try {
			String sql = "select * from child where child_id = ? "; 
			String[] args = {id};
			Cursor cursor = database.rawQuery(sql, args);
			// Returns after deserializing the first matching row, closing the cursor first; with
			// no match it closes the cursor and returns null.
			while (cursor.moveToFirst()) {
				ChildInfo child = 
						(ChildInfo) SerializationUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("child")));
				cursor.close();	
				
				Logger.print("yc=db-DBChildImpl --- getChildByID: "+id+" content: " + child.getContent());
				return child;
			}	
			cursor.close();

		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- getChildByID fail! id: " + id + " err: " + e.toString());
			
		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- getChildByID fail! id: " + id + " err: " + e.toString());
		}
		return null;
	}

	/**
	 * Reads only the modTime column; returns 0 when no row matches or the query fails.
	 */
	public long getChildModTime(String id) {
		long modTime = 0;				
		try {
			String sql = "select modTime from child where child_id = ? "; 					
			String[] args = {id};
			Cursor cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				modTime = cursor.getLong(0);
				Logger.print("yc=db-DBChildImpl --- getChildModtime: " + id + " - modtime: " + modTime);
			}
			cursor.close();		
		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- getChildModtime fail! id: " + id + " err: " + e.toString());
			
		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- getChildModtime fail! id: " + id + " err: " + e.toString());
		}
		return modTime;	
	}

	@Override
	public List<ChildInfo> getChildrenByFather(String father) {
		Logger.print("yc=db-DBChildImpl --- getInfoByFather");		
		List<ChildInfo> list = new ArrayList<ChildInfo>();
		String sql = "select * from child where father_id = ?";
		String[] args = { father };		
		Cursor cursor = database.rawQuery(sql, args);
		// Returns an empty list when the father has no rows; each row is also printed to standard
		// output.
		while (cursor.moveToNext()) {
			ChildInfo child = 
					(ChildInfo) SerializationUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("child")));
			list.add(child);
		}			
		cursor.close();	
		for (ChildInfo obj : list) { System.out.println(obj); }
		return list;
	}

	@Override
	public List<ChildInfo> getAllChildren() {
		Logger.print("yc=db-DBChildImpl --- getAllInfo");		
		List<ChildInfo> list = new ArrayList<ChildInfo>();
		String sql = "select * from child";  
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ChildInfo child = 
					(ChildInfo) SerializationUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("child")));
			list.add(child);
		}			
		cursor.close();
		for (ChildInfo obj : list) { System.out.println(obj); }
		return list;
	} 

	//只保留最近几天的数据
	@Override
	public void deleteByDays(int days) {
		try {
			// The 24L makes the product a long: 30 days is 2,592,000,000 ms, which is past the int
			// range, and the cutoff is that many ms before now.
			long d = System.currentTimeMillis() - days * 24L*3600*1000;   //几天前			
			// Rows saved exactly at the cutoff are kept; only older ones go.
			String sql = "delete from child where saveDate < ?";   // 删除几天前的数据			
			String[] args = {String.valueOf(d)};      				
			database.execSQL(sql, args);
			Logger.print("yc=db-DBChildImpl --- deleteByDate OK! days: " + days);
			
		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- clearByDays fail! days: "+days+" err: " + e.toString());
			
		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- clearByDays fail! days: "+days+" err: " + e.toString());
		}
	}

	@Override
	public long getLatestModTime(String father) {
		long long1 = 0;		
		try {
			String sql;
			String[] args;
			// A null or empty father means the maximum is taken over the whole table; the empty
			// string is used only in the log line.
			if (TextUtils.isEmpty(father)) {
				father = "";
				sql = "select MAX(modTime) from child"; 
				args = null;	
			} else {
				sql = "select MAX(modTime) from child where father_id = ?"; 
				args = new String[] {father};			
			}			
			Cursor cursor = database.rawQuery(sql, args);
			// Leaves 0 when the cursor has no row; on any exception 0 is also returned.
			if (cursor.moveToFirst()) {
				long1 = cursor.getLong(0);
			} else {
				long1 = 0;
			}
			cursor.close();
			Logger.print("yc=db-DBChildImpl --- getRecentlyModTime ("+father+") modTime: " +long1);   //子项的最大修改时间

		} catch (SQLException e) {
			Logger.print("yc=db-DBChildImpl --- getRecentlyModTime fail. err: " + e.toString());

		} catch (Exception e) {
			Logger.print("yc=db-DBChildImpl --- getRecentlyModTime fail. err: " + e.toString());
		}
		return long1;
	}

}
