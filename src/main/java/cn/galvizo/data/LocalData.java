/*
 * Stores named byte blobs in a private SQLite database, one row per name in a two-column table
 * (record_name text, record_value blob). Constructors and setters call openData to open the
 * database through the Context, and setTBName creates the table if it is missing, so the store
 * must be open before a table name is set. Reads and deletes match rows by record_name, and
 * updateData reads first to choose between insert and update. The one-argument methods use the
 * current store and names, while the overloads taking an SQLiteDatabase work on whatever store the
 * caller passes.
 */
package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LocalData {
	protected static int	RECOR_MAX_SIZE				=	128*1024;
	protected	String	m_strDBName					=	"ystock.db";
	
	protected	String	m_strTBName					=	null;
	protected Context m_rContext					=	null;
	
	protected	SQLiteDatabase	m_rDBStore	=	null;
	
	/**
	 * Set once a store is open; openData returns early while it is true, and CloseData clears it.
	 */
	private boolean m_bOpened = false;
	
	protected LocalData()//默认构造函数
	{
	}
	
	protected LocalData(Context context, String recordStName)
	{
		this();
		m_rContext	=	context;
		m_strDBName	=	recordStName;
		openData();
	}

	/**
	 * No Context is assigned on this path, so openData's call through m_rContext throws and is
	 * caught, m_rDBStore stays null, and setTBName creates no table.
	 */
	protected LocalData(String recordName, String tableName)
	{
		this();
		m_strDBName	=	recordName;
		openData();
		setTBName(tableName);
	}
	
	protected LocalData(Context context, String recordName, String tableName)
	{
		this(context, recordName);
		setTBName(tableName);
	}
	
	//打开数据库
	public void openData(){
		// Opening needs a non-empty database name; an exception is swallowed and leaves m_rDBStore
		// and m_bOpened unchanged.
		if(m_strDBName==null||m_strDBName.length()==0) return;
		if(m_bOpened) return;
		
		try {
			m_rDBStore	=	m_rContext.openOrCreateDatabase(m_strDBName, Context.MODE_PRIVATE, null);
			m_bOpened = true;
		} catch (Exception e) {
		}
	}
	
	
	public static LocalData createLocalData()
	{
		return	new LocalData();
	}
	public static LocalData createLocalData(Context context, String recordName, String tableName)
	{
		return	new LocalData(context, recordName, tableName);
	}
	public static LocalData createLocalData(String recordName, String tableName)
	{
		return	new LocalData(recordName, tableName);
	}
	public static LocalData createLocalData(Context context, String recordName)
	{
		return	new LocalData(context, recordName);
	}

	public boolean updateData(String offerName, byte[] data)
	{
		if(m_rDBStore == null || m_strDBName == null || data == null || offerName == null)
			return	false;
		
		return	updateData(m_rDBStore, m_strDBName, m_strTBName, offerName, data);
	}
	
	//刷新数据
	public boolean updateData(SQLiteDatabase dbStore, String recordStName, String tbStName, String offerName, byte[] data)
	{
		if(offerName == null || dbStore == null || data == null || recordStName == null||tbStName==null)
		{
			return	false;
		}

		ContentValues	initialValues	=	new ContentValues();
		initialValues.put("record_name", offerName);
		initialValues.put("record_value", data);

		// The existing value decides the branch: no matching row means insert, otherwise every row
		// with that name is overwritten.
		byte[]	oldData	=	ReadData(dbStore, recordStName,tbStName, offerName);
		//插入与刷新数据
		if(oldData == null)
			dbStore.insert(tbStName, null, initialValues);
		else
			dbStore.update(tbStName, initialValues, "record_name=?", new String[]{offerName});

		return	true;
	}

	public SQLiteDatabase getDBStore()
	{
		return	m_rDBStore;
	}
	
	public void	setDBStore(SQLiteDatabase dbStore)
	{
		m_rDBStore	=	null;
		m_rDBStore	=	dbStore;
	}
	
	public Context getContext()
	{
		return	m_rContext;
	}
	
	public void setContext(Context context)
	{
		m_rContext	=	null;
		m_rContext	=	context;
		openData();
	}

	public String	getDBName()
	{
		return	m_strDBName;
	}
	
	public void setDBName(String dbName)
	{
		m_strDBName	=	null;
		m_strDBName	=	dbName;
		openData();
	}

	/**
	 * The name is spliced into the SQL unquoted, so it must be a plain SQLite identifier; nothing
	 * is created while no store is open.
	 */
	public void	setTBName(String tbName)
	{
		m_strTBName	=	null;
		m_strTBName	=	tbName;
		if(m_rDBStore!=null)
		{
			String	sqlCreate	=	"create table if not exists " 
								+ m_strTBName 
								+ " (record_name text not null, record_value blob"
								+ ");";
			
			m_rDBStore.execSQL(sqlCreate);
		}
	}
	
	public String	getTBName()
	{
		return	m_strTBName;
	}

	protected	boolean		isInDataBase()
	{
		return	isInDataBase(m_rContext, m_strDBName);
	}
	
	/**
	 * Looks the name up in the Context's list of database files; a null or empty name, or a null
	 * context, gives false.
	 */
	public	static	boolean	isInDataBase(Context context, String dbStName)
	{
		boolean	result	=	false;
		
		if(dbStName == null || dbStName.length() == 0 || context == null)
			return	result;
		
		String[]	dbList	=	context.databaseList();
		if(dbList != null  && dbList.length != 0 && dbStName != null)
		{
			for(int counter = 0; counter < dbList.length; counter++)
			{
				if(dbStName.equals(dbList[counter]))
					return	true;
			}
		}
		
		return	result;
	}

	//	dbStore			:	Record Store实例，由调用者打开
	//	recordStoreName	:	需要打开、操作的 Record Store的名字
	//	offerName		:	app 或者 block名称
	public	byte[]	ReadData(SQLiteDatabase dbStore, String recordStoreName,String tableStoreName, String offerName)
	{
		//读数据
		byte[]	buf				=	null;
		
		if(offerName == null ||dbStore == null || recordStoreName == null||tableStoreName==null || offerName.length() == 0 || tableStoreName.length() ==0
					|| recordStoreName.length() == 0)
		{
			return	buf;
		}
		
		// Null columns select every column, so with the layout from setTBName index 1 is
		// record_value; only the first matching row is read.
		Cursor	cursor	=	dbStore.query(tableStoreName, null, "record_name=?", new String[]{offerName}, null, null, null);
		
		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				buf				=	cursor.getBlob(1);
			}
			
			cursor.close();
		}
		
		return	buf;
	}
	
	//读取数据
	public	byte[]	ReadData(String offerName)
	{
		if(offerName == null || m_rDBStore == null || m_strTBName == null || m_strDBName == null)
			return	null;
		
		return	ReadData(m_rDBStore, m_strDBName,m_strTBName, offerName);
	}

	/**
	 * Delegates with the current names; the overload returns -1 for a missing argument and
	 * otherwise the number of rows deleted, and this wrapper discards that count.
	 */
	public	void	DeleteData(String offerName)//删除数据
	{
		if(offerName == null || offerName.length() == 0 || m_rDBStore == null)
		return;
		
		DeleteData(m_rDBStore, m_strDBName,m_strTBName, offerName);
	}
	//删除整张表
	public	void	DeleteTBData(String offerName)
	{
		if(offerName == null || offerName.length() == 0 || m_rDBStore == null)
			return;
		
		// Drops the whole current table; offerName only has to be non-empty and selects no rows.
		DeleteTBStore(m_rDBStore, m_strDBName,m_strTBName);
	}

	//	dbStore			:	Record Store实例，由调用者打开
	//	recordStoreName	:	需要打开、操作的 Record Store的名字
	//	offerName		:	app 或者 block名称
	public	int	DeleteData(SQLiteDatabase dbStore, String recordStoreName,String tableStoreName, String offerName)
	{
		if(dbStore == null || tableStoreName == null|| recordStoreName == null || offerName == null || recordStoreName.length() == 0 
						|| tableStoreName.length() == 0 || offerName.length() == 0)
		return -1;
		
		
		return	dbStore.delete(tableStoreName, "record_name=?", new String[]{offerName});
	}
	//删除表
	public	void	DeleteTBStore(SQLiteDatabase dbStore, String recordStoreName,String tableStoreName)
	{
		if(dbStore == null || recordStoreName == null|| tableStoreName == null || recordStoreName.length() == 0 || tableStoreName.length() == 0)
			return;
		String sql="drop table if exists "+tableStoreName;
		dbStore.execSQL(sql);
		return;
	}

	public	static	void	DeleteDBStore(Context context, String recordStoreName)
	{
		// Deletes only a database file that the Context lists, so an unknown name returns quietly.
		if(isInDataBase(context, recordStoreName) == false || context == null || recordStoreName == null || recordStoreName.length() == 0)
			return;
		
		context.deleteDatabase(recordStoreName);
		
		return;
	}

	/**
	 * Clears both names and the opened flag before closing, so a later openData returns early
	 * until setDBName supplies a name again; m_rDBStore is nulled only when it is the store being
	 * closed.
	 */
	public void CloseData(SQLiteDatabase dbStore)
	{
		if(m_strDBName != null)
			 m_strDBName		=	null;
		
		if(m_strTBName != null)
			m_strTBName			=	null;
	
		m_bOpened = false;
		if(dbStore != null)
		{
			try 
			{
				if(dbStore.equals(m_rDBStore))
				{
					m_rDBStore.close();
					m_rDBStore	=	null;
				}
				else
					dbStore.close();
			} catch (Exception e) {}
		}
		
		return;
	}
	
	public void	CloseData()
	{
		CloseData(m_rDBStore);
	}
}
