/*
 * Trampoline activity that reads launch parameters from its intent, forwards them to CStock and
 * finishes at once. readIntent must run before launchStockActivity, because the launch copies the
 * fields it fills. Values are pushed both into the running CStock instance, when there is one, and
 * into a "params" bundle on a new CStock intent. The launch uses FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.galvizo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galvizo.AppContext;

public class CDaoActivity extends Activity {

	private static final String TAG = "CDaoActivity";
	/**
	 * All fields keep their Java defaults (null, 0 or false) when the intent has no action or no
	 * "params" bundle, and those defaults are what get forwarded.
	 */
	private String bkId = null;
	private int goodsId;
	private String goodsName;
	private int blockId;
	private String infoMsg;
	private String infoUrl;
	private String jsonObj;

	private boolean fromWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		readIntent();
		launchStockActivity();
		
	}
	
	/**
	 * 启动股票界面
	 */
	private void launchStockActivity()
	{
		// Updates an already running CStock directly; blockLayoutId is static, so it is set on the
		// class rather than the instance.
		if(CStock.instance != null)
		{
			CStock.instance.fromWidget = fromWidget;
			CStock.instance.goodsId    = goodsId;
			CStock.blockLayoutId = blockId;
			CStock.instance.goodsName  = goodsName;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("blockid", blockId);
		System.out.println("[CDaoActivity] blockid : "+blockId);
		bundle.putInt("goodsid", goodsId);
		bundle.putString("goodsname", goodsName);
		bundle.putString("name", "stockwidget://goodsid="+goodsId);
		bundle.putString("infomsg",infoMsg);
		bundle.putString("infourl",infoUrl);
		bundle.putString("jsonobj",jsonObj);
		bundle.putString("bkid", bkId);
		Intent intent = new Intent(CDaoActivity.this, CStock.class);
		intent.setAction("stockwidget://goodsid="+goodsId);
		// Clears any activities above an existing CStock so it comes to the front instead of
		// stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("params", bundle);
		startActivity(intent);
		// Finishes this activity so it is not left in the back stack.
		finish();
	}
	
	/**
	 * 读取Intent参数
	 */
	protected void readIntent()
	{
		Intent intent = getIntent();
		String action = intent.getAction();
		
		// Reset first, so it is true only when the action or the bundle name contains the widget
		// marker.
		fromWidget = false;
		
		// An intent without an action skips all parsing, even if it has a bundle.
		if (action != null) {
			Bundle bundle = intent.getBundleExtra("params");
			
			// 判断是否从Widget来
			{
				if (action.contains("stockwidget://goodsid")) {
					fromWidget = true;
				}
				
				if (bundle != null) {
					String name = bundle.getString("name");
					
					if(name != null && 
							name.contains("stockwidget://goodsid")
					){
						fromWidget = true;
					}
					
					// getInt gives 0 for a missing key, and that 0 is also written to
					// AppContext.lastLayoutId.
					blockId = bundle.getInt("blockid");
					AppContext.lastLayoutId=blockId;
					goodsId = bundle.getInt("goodsid");
					goodsName = bundle.getString("goodsname");
					
					infoMsg = bundle.getString("infomsg");
					infoUrl = bundle.getString("infourl");
					jsonObj = bundle.getString("jsonobj");
					bkId = bundle.getString("bkid");
				}
			}
		}
	}

}
