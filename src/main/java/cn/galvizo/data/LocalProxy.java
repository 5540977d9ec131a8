/*
 * Wraps one LocalData bound to the database and table names given at construction, saving and
 * loading blobs by sub-store name through it.
 */
package cn.galvizo.data;

import android.content.Context;

public class LocalProxy{
	public static final String  TABLE_SETTING ="setting";
	public static final String STORE_PARAM_NAME = "ystock";
	
	//数据库名
	public	static	final String	MAIN_RECORDSTORE_NAME	=	"ystock.db";

	private	LocalData	m_rLocalData				=	null;
	private Context m_context							= null;						//上下文；
	//数据库名称
	private String m_strDBName						= null;
		//表名称
	private String m_strTBName						= null;	
	
	public LocalProxy(Context context, String dbstoreName, String table){
		m_context = context;
		
		m_strDBName = dbstoreName;//数据库名
		m_strTBName = table;//表名
		m_rLocalData = LocalData.createLocalData(context, m_strDBName, m_strTBName);
	}
	

	public LocalData getData()
	{
		return	m_rLocalData;
	}

	//存入数据
	public boolean saveData(String subStoreName, byte[] buf){
		// Returns whether updateData stored the buffer.
		return m_rLocalData.updateData(subStoreName, buf);
	}
	
	//载入数据
	public byte[] loadData(String DBName,String subStoreName){
		byte[] buf = null;
		if(m_rLocalData!=null){
			// Each load closes the current LocalData and reopens one on the constructor's database
			// and table names before reading, and the new instance replaces the old for later
			// saves.
			m_rLocalData.CloseData();//关闭当前的
			m_rLocalData=null;
			m_rLocalData=LocalData.createLocalData(m_context,m_strDBName, m_strTBName);
			buf = m_rLocalData.ReadData(subStoreName);
		}
		return buf;
	}
	
	//关闭数据源
	public void CloseData(){
		// Afterwards saveData returns false because the store is gone, while loadData still works
		// because it reopens.
		if(m_rLocalData!=null)
			m_rLocalData.CloseData();
	}
}
