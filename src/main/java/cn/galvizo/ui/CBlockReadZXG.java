/*
 * Fetches a list of goods ids and names from the server and applies it to global app state.
 * RequestData starts the socket request and shows a progress dialog. WriteData, GetDataLength and
 * GetDataType describe the outgoing request. ReadData parses the reply: it replaces
 * AppGlobal.recentGoodsList, stores the names with writeGoodsNames, and posts a completion task to
 * the UI handler. Once a reply is read, m_bSocketed is true and GetDataType returns 0 instead of
 * the request type.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.response.HttpResponse2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockReadZXG extends CBlock{

	/**
	 * Static, so shared by every instance. Set after a successful reply and never reset here.
	 */
	public static boolean synced=false;
	public CBlockReadZXG(Context c, CBlock fatherBlock){
		super(c);
		this.m_blockBack=fatherBlock;
	}
    public CBlockReadZXG(Context c){
    	super(c);
    }
    public CBlockReadZXG(Context context,AttributeSet xmlAttrs)
    {
    	super(context,xmlAttrs);
    }
    public void InitBlock()
    {
    	super.InitBlock();
    }
    // 从服务器同步自选股
    @Override
	public void RequestData(){
    	StartSocket();    
    	// The dialog is shown only while no reply has arrived, then handed to delayedClose.
    	if (!m_bSocketed) {
    	    if (m_progress == null) {  				
    			InitProgressDialog();				    		
    		}
    		m_progress.setMessage("正在同步自选股...");
    		m_progress.show();
    		delayedClose(m_progress);
		}
    }
    
    public boolean ReadData(DataInputStream dis,HttpResponse2 httpres){
        try{
            // Reply layout: an int error code and a short-length message, then on success two
            // version ints, a count, and that many records of id, name and one skipped byte.
            int errno=dis.readInt();
            String errstr=AppGlobal.readShortLengthString(dis);
            if (errno==0){             	
            	resetGridData();  
                int zxgVersion=dis.readInt();
                int subVersion=dis.readInt();
                AppGlobal.zxgVersion=zxgVersion;                
                AppGlobal.zxgParamCount=subVersion;
                AppGlobal.settingDirty=true;
                
                int cnt=dis.readInt();
                Vector<CGoodsName> lst=new Vector<CGoodsName>();

		        for (int i = 0; i < cnt; i++) {
					int goodsid = dis.readInt();
					String goodsname = AppGlobal.readShortLengthString(dis);
			    	dis.readByte();
			    	Logger.error("CBlockReadZXG", ""+goodsid+" - "+goodsname);

			        // Duplicate ids are dropped, keeping the first name seen.
			        int p = AppGlobal.indexOfGoodsId(lst, goodsid);
			        if (p<0){
				    	CGoodsName gn=new CGoodsName(goodsid,goodsname);
				    	lst.addElement(gn);		    		            	
			        }
		        }
		        // The global list is cleared and refilled, so a reply with zero records empties
		        // it.
		        AppGlobal.recentGoodsList.removeAllElements();
		        AppGlobal.recentGoodsList.addAll(lst);
		        CStock.instance.writeGoodsNames("ZXGNAME", lst);
		    	m_handler.post(new ZxgLoadDoneTask(this));
		        AppGlobal.lastZxgVersion=zxgVersion;
		        AppGlobal.lastZxgParamCount=subVersion;
		        synced=true;
            }            
            else {
            	m_handler.post(new ZxgSyncDoneTask(this, errstr));
			}
            // Set on both success and error replies. A parse exception returns false and leaves it
            // unchanged.
            m_bSocketed = true;
            httpres.handled = true;
        }
        catch(Exception ex1){
            ex1.printStackTrace();
            return false;
        }
    	return true;
    }
    
    protected void showGridBlock() {
    	createGridBlock();
	}
    
    protected void createGridBlock() {
    	CBlockGrid cbg=(CBlockGrid)SwitchBlock(R.layout.cstock_grid, R.id.c_block);
    	cbg.openGridTitled(m_blockBack,"我的自选", (short) 12, "", (short) 0, 0);
    	AddBlock(cbg);
    	cbg.SetSubTitleBar();
    	cbg.setSelection(cbg.m_rlOptional);
    }
    
    public void WriteData(DataOutputStream dos) {	
		try {
			// loginState 0 sends the session and any other state sends the phone. GetDataLength
			// must match: the encoded string length plus 2 for the short.
			if(AppGlobal.loginState==0){
				AppGlobal.writeEncodedString(dos, AppGlobal.userSession);
			}
			else{
				AppGlobal.writeEncodedString(dos, AppGlobal.userPhone);
			}
			dos.writeShort(AppGlobal.loginState);
		} catch (Exception ex) {
		}
	}
	public int GetDataLength() {		
		String session="";
		if(AppGlobal.loginState==0){
			session = AppGlobal.userSession;
		}
		else{
			session = AppGlobal.userPhone;
		}
		return AppGlobal.encodedLengthOf(session) + 2;
	}

	public short GetDataType() {
		return this.m_bSocketed ? (short) 0 : (short) 2905;
	}
}
