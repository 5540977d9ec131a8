/*
 * Runs the edit screen for a saved stock list: it shows rows from AppGlobal.recentGoodsList, lets
 * the user tick rows for deletion and add single stocks, and queues each change as the parallel
 * vectors stockIds and stockNames under an operation code (OP_ADD, OP_DELETE, or 0 for a full
 * resync). StartSocket sends that queue in one of two ways. With no logged-in user it uses the
 * block's own request (WriteData out, readResponse in). Otherwise it sends one AddStockRequest per
 * id and counts the answers in onStockAnswered. Results are posted to this block's handler and to
 * the handler of the block to return to, and applyToStore merges a queue into the shared list and
 * writes it through CStock.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.data.CGoods;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.response.HttpResponse2;
import cn.galvizo.network.http.ystock.eresearch.AddStockRequest;
import cn.galvizo.user.UserSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class CBlockAddZXG extends CBlock{

	public static final short OP_ADD = 1;
	public static final short OP_DELETE = 2;

	/**
	 * Queue of goods ids for the next request; stockNames holds the matching names at the same
	 * indexes, and both are cleared and refilled together by the init methods.
	 */
	public Vector<Integer> stockIds = new Vector();
	public Vector<CGoodsName> goodsNames = new Vector();
	public Vector<String> stockNames = new Vector<String>();
	/**
	 * OP_ADD, OP_DELETE, or 0 when the whole stored list is being resent (syncFromStore,
	 * initFromStore); readResponse and applyToStore branch on this value.
	 */
	short operation = OP_ADD;
	private int stockId;
	private String stockName;
	protected int blockType;

	protected static String lastInput;

	private static String pendingKeyword = "";

	/**
	 * Action handed to checkSaveZXGOperation; trySaveZXG passes this same stored value back in.
	 */
	Runnable pendingSaveAction;

	private TextView titleText;

	private TextView addButton;

	private TextView backButton;

	/**
	 * Snapshot of each row's m_bWillDelete taken from a previous instance, held until refreshList
	 * can restore it onto a list of the same length.
	 */
	private boolean[] deleteFlags;

	protected static String searchText = "";

	protected static int maxStocks = 5;

	private String lastAddedName = "";

	/**
	 * Prefixes that isValidCode rejects for 3- and 4-character numeric input.
	 */
	protected static String[] excludedPrefixes = new String[]{
		"600", "000", "002", "900", "500", "300",
		"010", "020", "030", "040", "050", "060", "070", "080",
		"090" };

	public int selectedIndex = -1;

	private boolean alertEnabled = true;


	public interface ZxgFinishListener{
		public void onFinished(boolean succ);
	}
	ZxgFinishListener listener = null;

	static String zxgTag = "";

	public CBlockAddZXG(Context context) {
		super(context);
	}

	public CBlockAddZXG(Context context, AttributeSet set) {
		super(context, set);
	}

	protected EditText searchEdit = null;
	protected TextView hintText = null;
	protected TextView countText = null;
	protected TextView emptyText = null;
	public VDragdropListView listView = null;
	protected BaseAdapter adapter = null;
	public ArrayList<CGoodsName> goodsList = new ArrayList<CGoodsName>();

	/**
	 * Takes over the state of an earlier instance of this block: its socket flag, selection, tick
	 * marks and pending-update flag. It returns false and copies nothing when the block is another
	 * type or the base class refuses. Setting adapter to null makes the next refreshList build a
	 * fresh adapter.
	 */
	public boolean OnReSume(CBlock block){
		boolean ret = false;
		if((block instanceof CBlockAddZXG) && super.OnReSume(block)){
			m_bSocketed = block.m_bSocketed;
			selectedIndex = ((CBlockAddZXG)block).selectedIndex;
			saveDeleteFlags(((CBlockAddZXG )block).goodsList);
			if(searchEdit != null)
				searchEdit.requestFocus();
			m_bNeedToUpdateZXG = ((CBlockAddZXG )block).m_bNeedToUpdateZXG;
			adapter = null;
			ret = true;
		}
		return ret;
	}
	protected void saveDeleteFlags(ArrayList<CGoodsName> list){
		// The array is sized to the list, so restoreDeleteFlags can check it against the size of
		// the list it gets later.
		deleteFlags = new boolean[list.size()];
		int i=0;
		for(Iterator<CGoodsName> iter = list.iterator(); iter.hasNext();){
			CGoodsName it = iter.next();
			deleteFlags[i++] = it.m_bWillDelete;

		}
	}

	protected void restoreDeleteFlags(ArrayList<CGoodsName> list){
		if(deleteFlags != null){
			int cnt = deleteFlags.length;
			// The flags are restored only on an exact size match. With 4 saved flags and a 5-row
			// list, nothing is applied and the snapshot is kept for a later call.
			if(cnt == list.size()){
				int i=0;
				for(Iterator<CGoodsName> iter = list.iterator(); iter.hasNext();){
					CGoodsName it = iter.next();
					it.m_bWillDelete = deleteFlags[i++];
				}
				// The snapshot is dropped once applied, so later refreshes keep the user's current
				// ticks.
				deleteFlags = null;
			}
		}
	}

	public void InitBlock(){
		super.InitBlock();
		setupViews();
		InitTitleBar();
	}

	protected void InitTitleBar(){
		if(m_titBar != null){
			m_titBar.setLayout(R.layout.ystock_title_btnboth);

			titleText = (TextView)m_titBar.findViewById(R.id.title_text);
			if(titleText != null)
				titleText.setText("编辑");
			addButton = (TextView)m_titBar.findViewById(R.id.btn_right);
			if(addButton != null){
				addButton.setText("添加");
				addButton.setOnClickListener(new SearchBlockClickListener(this));
			}

			backButton = (TextView)m_titBar.findViewById(R.id.btn_left);
			backButton.setOnClickListener(new MyZxgClickListener(this));
		}
	}

	public Button deleteButton;
	/**
	 * Builds the bottom bar before SetContentView, so deleteButton already exists when subclasses
	 * fill the content and the list starts updating its state.
	 */
	protected void setupViews(){
		Activity act = (Activity)getContext();
		if(act == null)
			return;

		onPreInit();
		setupBottomBar();
		SetContentView();
	}

	protected void setupBottomBar(){
		LinearLayout menu = (LinearLayout)inflate(getContext(), R.layout.ystock_optional_addzxg_bottombar, null);
		menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		deleteButton = (Button)menu.findViewById(R.id.addZXG_del);
		if(m_MenuBar != null){
			m_MenuBar.removeAllViews();
			m_MenuBar.addView(menu);
		}
		InitTitleBar();
		if(null!=deleteButton){
			// Starts disabled; refreshList and getView switch it on once a row is ticked.
			deleteButton.setEnabled(false);
			deleteButton.setOnClickListener(new ReloadClickListener(this));
		}
	}

	protected void onPreInit() {

	}

	protected void onPrepare() {

	}

	/**
	 * Queues every ticked row for deletion in list order. The first hit passes clearFirst=true,
	 * which empties any earlier queue; the rest append. With rows A, B, C and only A and C ticked,
	 * the queue ends as [A, C]. If nothing is ticked, no request is made.
	 */
	public void deleteChecked(){
		Vector<CGoodsName> goodses = goodsNames;
		int firstFind = -1;
		boolean got = false;

		for(CGoodsName goods : goodses){
			if(goods.m_bWillDelete){
				m_bSocketed = false;
				firstFind++;
				got = true;
				if(firstFind == 0){
					initAddZXG(null, OP_DELETE, goods.m_nGoodsID, goods.m_strName, true);
				} else {
					initAddZXG(null, OP_DELETE, goods.m_nGoodsID, goods.m_strName, false);
				}
			}
		}

		if(got){
			if(hasSelectedDelete()){
				deleteButton.setEnabled(true);
			}else{
				deleteButton.setEnabled(false);
			}
			// StartSocket sends AddStockRequests only while this flag is set.
			setNeedRequest(true);
			showProgress2();
		}
	}

	private boolean needRequest = false;

	public void setNeedRequest(boolean need){
		needRequest = need;
	}

	public void RequestData() {
	}

	protected void resetSearch() {
		clearInput();
	}

	protected void clearInput(){

		if(searchEdit != null)
			searchEdit.setText("");
	}

	/**
	 * Runs only when a pending change is flagged and a connection is possible. It copies the
	 * on-screen goodsNames into the shared list, then syncFromStore resends that whole list with
	 * operation 0. It returns true when that resend was started.
	 */
	protected boolean checkSaveZXGOperation(Runnable action){
		boolean ret = false;
		if(m_bNeedToUpdateZXG && !cantConnect()){
			pendingSaveAction = action;
			if(m_bNeedToUpdateZXG){
				AppGlobal.recentGoodsList.removeAllElements();
				int cnt = goodsNames.size();
				for(int i=0; i<cnt; i++){
					AppGlobal.recentGoodsList.addElement(goodsNames.elementAt(i));
				}
				syncFromStore();
				setNeedToUpdateZXG(false);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Accepts input of 5 or more characters, or input that is not all digits (as
	 * AppGlobal.isAllDigits judges it) with 2 or more characters. Digit-only input of 3–4
	 * characters passes unless it starts with an excluded prefix. Examples: "600" is rejected,
	 * "123" accepted, "12" rejected, "abc" accepted, and "" rejected.
	 */
	protected boolean isValidCode(String text){
		boolean ret = false;
		if(text.length() < 5 && (AppGlobal.isAllDigits(text) || text.length() <= 1)){
			if(text.length() >= 3 && text.length() <= 4){
				int i;
				for(i=0; i<excludedPrefixes.length; i++){
					if(text.startsWith(excludedPrefixes[i]))
						return ret;
				}
				return true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Leaves stockNames holding just this name. With clearFirst the id is queued through
	 * initAddZXG, which clears and refills both vectors; without it stockIds is only emptied and
	 * nothing is queued.
	 */
	public void addStock(int code, String name, boolean clearFirst){
		m_bSocketed = false;

		if(stockNames == null)
			stockNames = new Vector<String>();
		else
			stockNames.removeAllElements();

		stockNames.addElement(name);

		lastAddedName = name;
		if(clearFirst){
			initAddZXG(null, OP_ADD, code, name, true);
		} else {
			if(stockIds != null)
				stockIds.removeAllElements();
		}
	}

	/**
	 * Returns true and shows an alert when the code is already in the shared list. The alert takes
	 * its display text from a QuoteCell of type -2 holding the code.
	 */
	protected boolean checkDuplicate(int code) {
		boolean ret = false;
		int index = AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList,
				code);
		if (index >= 0) {
			QuoteCell cell = new QuoteCell(null);
			cell.type = -2;
			cell.value = code;
			String goodsName = cell.getText();
			ShowAlert("添加自选",goodsName+"已是您自选，请重新添加。", "确定");
			ret = true;
		}
		return ret;
	}

	public void OnDismissProgress(){
		super.OnDismissProgress();
		if(dialog != null){
			dialog.cancel();
		}
	}

	public void SetContentView(){

	}


	public void setNeedToUpdateZXG(boolean b) {
		m_bNeedToUpdateZXG = b;
	}

	public void ReSetTitle() {
		SetTitleView("自选股管理");
	}

	/**
	 * Rebuilds goodsNames from the shared store, mirrors it into goodsList (the list the adapter
	 * reads), and then reapplies any saved tick marks. An existing adapter is reused and only
	 * notified.
	 */
	protected void refreshList() {
		if (listView == null || goodsNames == null)
			return;
		Vector<CGoodsName> goodses = goodsNames;
		goodses.removeAllElements();
		int ustCnt = AppGlobal.recentGoodsList.size();

		if (goodses != null) {
			if (goodses.size() == 0) {
				int i;
				for (i = 0; i < ustCnt; i++) {
					goodses.addElement(AppGlobal.recentGoodsList.elementAt(i));
				}
			}
		}
		if (goodsList == null) {
			goodsList = new ArrayList<CGoodsName>();
		}
		goodsList.clear();
		int count = goodses.size();

		for (int i = 0; i < count; i++) {
			CGoodsName it = goodses.elementAt(i);
			goodsList.add(it);
		}

		restoreDeleteFlags(goodsList);

		if (adapter == null) {
			adapter = createAdapter();
		}
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setSelector(R.color.list_item_bg);

		// Keeps the delete button in step with the ticks after a rebuild, including ticks restored
		// from the snapshot.
		if (deleteButton != null) {
			if (hasSelectedDelete()) {
				deleteButton.setEnabled(true);
			} else {
				deleteButton.setEnabled(false);
			}
		}
	}

	protected class ZxgListAdapter extends BaseAdapter {
		final CBlockAddZXG owner = CBlockAddZXG.this;

		protected int textSize = 17;
		protected int textColor = AppGlobal.textColor;

		public ZxgListAdapter() {
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setTextSize(int size) {
			textSize = size;
		}

		public void setTextColor(int color) {
			textColor = color;
		}

		/**
		 * Each call inflates a new row when the context is an Activity, so the click and check
		 * listeners are attached to the current goods object every time.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View ret = v;
			Context context = getContext();
			if (context instanceof Activity) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				LinearLayout view = (LinearLayout) inflater.inflate(
						R.layout.yczxg_list, null);
				ret = view;
			}
			if (ret instanceof LinearLayout) {
				LinearLayout line = ((LinearLayout) ret);
				CGoodsName goods = null;
				if (goodsList != null && goodsList.size() > position) {
					goods = goodsList.get(position);
				}
				if (goods != null) {
					TextView indexTxt = (TextView) line.findViewById(R.id.y_top);
					indexTxt.setOnClickListener(new TabSelectClickListener(this, position));
					// Strips both ASCII spaces and the ideographic (full-width) space from the
					// displayed name.
					String name = goods.m_strName.replaceAll(" ", "")
							.replaceAll("　", "");

					int id = goods.m_nGoodsID;
					CGoods item = new CGoods();
					QuoteCell cell = new QuoteCell(null);
					item.m_nGoodsID = id;
					cell.type = -2;
					cell.value = item.GetValue(cell.type);
					TextView nameTxt = (TextView) line
							.findViewById(R.id.yzxg_name);
					nameTxt.setTextColor(AppGlobal.textColor);
					nameTxt.setText(name);
					CheckBox radio = (CheckBox) ret.findViewById(R.id.yaddzxg_radio);

					radio.setChecked(goods.m_bWillDelete);
					if (radio != null) {
						radio.setOnCheckedChangeListener(new DeleteCheckChangeListener(this, goods));
					}
					if (nameTxt != null) {
						nameTxt.setOnClickListener(new CheckBoxProxyClickListener(this, radio));
					}
					// Updates the shared delete button on every row bind, so it follows the latest
					// tick state.
					if (hasSelectedDelete()) {
						deleteButton.setEnabled(true);
					} else {
						deleteButton.setEnabled(false);
					}

				}
			}

			return ret;
		}

	}

	protected BaseAdapter createAdapter() {
		return new ZxgListAdapter();
	}

	protected AlertDialog dialog = null;

	protected boolean loading = false;

	/**
	 * StartSocket can finish at once and set m_bSocketed (no queued requests), and in that case no
	 * progress dialog is shown.
	 */
	public void showProgress2() {
		StartSocket();
		if(!m_bSocketed){
			if(m_progress == null) InitProgressDialog();
			m_progress.setMessage(m_strRequestInfo);
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	public boolean trySaveZXG(){
		return checkSaveZXGOperation(pendingSaveAction);
	}

	/**
	 * Sets the texts for the request and queues one stock. Id 0 queues nothing: it marks the block
	 * as socketed and calls InitData. clearFirst empties both vectors before the append, so only
	 * the first caller in a batch should pass true.
	 */
	public void initAddZXG(CBlock blockBack, short op, int id, String name,
			boolean clearFirst) {
		Logger.debug("CBlockAddZXG", "InitAddZXG   id:"+id +"操作"+op);
		m_blockBack = blockBack;
		m_strOK = "确定";
		operation = op;
		stockId = id;
		stockName = name;
		m_bShowKBButton = false;
		if (op == OP_ADD) {
			m_strRequestInfo = "正在添加自选";
		} else if (op == OP_DELETE) {
			m_strRequestInfo = "正在删除自选";
		}

		if (stockId == 0) {
			m_bSocketed = true;
			InitData();
		} else {
			if(clearFirst){
				stockIds.removeAllElements();
				stockNames.removeAllElements();
			}
			stockIds.addElement(new Integer(stockId));
			stockNames.addElement(stockName);
		}
	}

	public void InitData() {
	}

	public void StartSocket() {
		Logger.debug("CBlockAddZXG", "StartSocket   id:"+stockId +"操作"+operation+"    userId"+UserSession.getInstance(getContext()).getUserId());
		long userId = UserSession.getInstance(getContext()).getUserId();
		// With no logged-in user the quote server keeps the list (3005, answered in ReadData).
		if (userId == 0) {
			super.StartSocket();
		} else {
			// One AddStockRequest is sent per queued id, and only after setNeedRequest(true).
			// finishOperation runs once every one of them has answered.
			pendingAnswers = needRequest ? stockIds.size() : 0;
			answersOk = true;
			if(needRequest){
				for (int i = 0; i < stockIds.size(); i++) {
					Integer stock_id = stockIds.elementAt(i);
					String name = "";
					if(stockNames != null && i<stockNames.size())
						name = stockNames.elementAt(i);

					AddStockRequest request = new AddStockRequest(getContext(), operation, stock_id, name);
					request.setOnResponseListener(new ZxgUpdateResponseListener(this));
					request.action();
				}
			}
			if (pendingAnswers == 0)
				finishOperation("ZXG");
		}
	}

	private int pendingAnswers = 0;
	private boolean answersOk = true;

	/**
	 * One AddStockRequest has answered. After the last one the list is updated, or, when one
	 * failed, the failure is reported.
	 */
	final synchronized void onStockAnswered(boolean ok, String msg) {
		// One failed answer keeps answersOk false for the rest of the batch. With answers true,
		// false, true, the third answer brings the count to 0 and takes the failure branch with
		// the message it carries.
		answersOk &= ok;
		if (--pendingAnswers != 0)
			return;
		if (answersOk) {
			finishOperation("ZXG");
		} else {
			// Marks the exchange as done even on failure, so the progress-showing callers see it
			// finished.
			m_bSocketed = true;
			if (m_blockBack != null) {
				m_blockBack.m_handler.post(new ZxgOperationAlert(this, msg));
			} else if (AppContext.instance.currentBlock != null) {
				AppContext.instance.currentBlock.m_handler.post(new ZxgOperationAlertGlobal(this, msg));
			}
			m_handler.post(new HideProgressTask(this));
		}
	}

	public boolean ReadData(DataInputStream in, HttpResponse2 res) {
		return readResponse(in, res, "ULZXGNAME");
	}

	/**
	 * Runs the success path for the request-per-id route: it posts the list reset with the grid
	 * name, notifies the return block or the current block, resets the cache and asks for a push
	 * refresh. The progress dialog is then cleared on this block's handler.
	 */
	private void finishOperation(String gridName) {
		m_handler.post(new ZxgListResetWithMessageTask(this, gridName));
		AppGlobal.settingDirty = true;
		if (m_blockBack != null) {
			m_blockBack.m_handler.post(new ZxgResultGridTask(this));
		} else if (AppContext.instance.currentBlock != null) {
			AppContext.instance.currentBlock.m_handler.post(new ZxgResultGlobalGridTask(this));
		}
		doResetCacheByGridName();
		System.out.println("------>[CBlockAddZXG]online operation zxg success");
		requestPushZXGRefresh();
		Logger.error("CBlockAddZXG","ZXG--ReadData : ");
		m_bSocketed = true;
		m_handler.post(new HideProgressClearTask(this));
	}

	protected void OnDraw(Canvas cs) {
	}

	public void Size() {
		super.Size();
	}

	protected boolean checkRange(int x, int y) {
		return false;
	}

	public void keyPressed(int keyCode) {
	}

	/**
	 * Parses the server answer: an int code and a short-length string. A negative code is treated
	 * as failure. Otherwise the method reads the user level, push flags and an error count,
	 * followed by one record per error: an id, a status int and a message. Any exception while
	 * reading is printed and swallowed. The hide-progress task is still posted, and the method
	 * always returns true.
	 */
	public boolean readResponse(DataInputStream inStream,
			HttpResponse2 resp, String strAppedNumber) {
		try {
			int nCode = inStream.readInt();
			String msg = AppGlobal.readShortLengthString(inStream);

			if (nCode < 0) {
				// For add or delete requests, a failure sets the pending-update flag so
				// checkSaveZXGOperation can resend later. A resync (operation 0) clears it.
				if(operation != 0){
					m_bNeedToUpdateZXG = true;
				} else {
					m_bNeedToUpdateZXG = false;
				}
				m_handler.post(new ExecuteResultRunnable(this, strAppedNumber, msg));
				if (m_blockBack != null) {
					m_blockBack.m_handler.post(new ShowAlertTask(this, msg));
				}
			} else {
				int userLevel = inStream.readInt();
				int pushFlags = inStream.readInt();
				int errorCnt = inStream.readInt();
				if(operation != 0 && errorCnt > 0){
					m_bNeedToUpdateZXG = true;
				} else {
					m_bNeedToUpdateZXG = false;
				}

				if(errorCnt > 0){
					String errorMsg = "";
					for(int i=0;i<errorCnt;i++){
						int stockId = inStream.readInt();
						// Takes a rejected id out of the queue, along with its name at the same
						// index, before the list reset task is posted. Only the first matching
						// entry is removed.
						for(int k=0; k<stockIds.size(); k++){
							if(stockIds.elementAt(k).intValue() == stockId){
								stockIds.removeElementAt(k);
								if(stockNames != null && k < stockNames.size())
									stockNames.removeElementAt(k);
								break;
							}
						}
						boolean isNoMatchCode = false;
						int verifyStatus = inStream.readInt();
						switch (verifyStatus) {
						// Status 1 replaces the server text with a fixed message; every other
						// status keeps the server text.
						case 1:
							isNoMatchCode = true;
							break;
						}
						errorMsg += stockId+"  ";
						String message = AppGlobal.readShortLengthString(inStream);
						if(isNoMatchCode){
							message="匹配不正确，请重新输入。";
						}
						errorMsg += message + "\n";
					}
					if (m_blockBack != null) {
						m_blockBack.m_handler.post(new ZxgOperationAlert(this, errorMsg));
					} else if (AppContext.instance.currentBlock != null) {
						AppContext.instance.currentBlock.m_handler.post(new ZxgOperationAlertGlobal(this, errorMsg));
					}
				}

				m_handler.post(new ZxgListResetTask(this, strAppedNumber));

				// The user level and push flags are stored only when every stock was accepted.
				if(errorCnt == 0){
					AppGlobal.userLevel = userLevel;
					AppGlobal.pushFlags = pushFlags;
					AppGlobal.savedUserLevel = userLevel;
					AppGlobal.savedPushFlags = pushFlags;
					AppGlobal.settingDirty = true;
					if (m_blockBack != null) {
						m_blockBack.m_handler.post(new ZxgResultTask(this));
					} else if (AppContext.instance.currentBlock != null) {
						AppContext.instance.currentBlock.m_handler.post(new ZxgResultGlobalTask(this));
					}
					doResetCacheByGridName();
					System.out.println("------>[CBlockAddZXG]online operation zxg success");
					requestPushZXGRefresh();
				}
				Logger.error("CBlockAddZXG","ZXG--ReadData : "+nCode+"  "+msg+"size:"+errorCnt);
			}
			Logger.error("CBlockAddZXG","ZXG--ReadData : "+nCode+"  "+msg);
			m_bSocketed = true;
			resp.handled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_handler.post(new HideProgressTask(this));
		return true;
	}

	/**
	 * Layout: short loginState, encoded session (state 0) or phone, two zero ints, short
	 * operation, int count, then one int per queued id. GetDataLength must stay in step with this.
	 */
	public void WriteData(DataOutputStream out) {
		try {
			out.writeShort(AppGlobal.loginState);
			if(AppGlobal.loginState == 0){
				AppGlobal.writeEncodedString(out, AppGlobal.userSession);
			} else {
				AppGlobal.writeEncodedString(out, AppGlobal.userPhone);
			}
			out.writeInt(0);
			out.writeInt(0);
			out.writeShort(operation);
			out.writeInt(stockIds.size());
			for (int i = 0; i < stockIds.size(); i++) {
				Integer goodsId = stockIds.elementAt(i);
				out.writeInt(goodsId.intValue());
			}
		} catch (Exception e) {
		}
	}

	public int GetDataLength() {
		int len = 0;

		String userName = AppGlobal.userPhone;
		if(AppGlobal.loginState == 0){
			userName = AppGlobal.userSession;
		}
		// 2 for loginState, the encoded name, then 4 + 8 + 2 for the two zero ints, the count and
		// the operation short. Three queued ids add 12 more.
		len += 2 + AppGlobal.encodedLengthOf(userName) + 4 + 8 + 2;
		len += stockIds.size() *4;
		return len;
	}

	public short GetDataType() {
		short ret;
		// Returns 0 once the exchange is done, otherwise request type 3005.
		if(m_bSocketed){
			ret = 0;
		} else {
			ret = 3005;
		}
		return ret;
	}

	/**
	 * Merges the queue into the shared list: an add inserts ids not yet present, and a delete
	 * removes ids that are present. With stored [A, B] and a delete of [B, C], the result is [A].
	 * Operation 0 changes nothing but still rebuilds goodsNames and writes the list under the
	 * given key.
	 */
	final void applyToStore(String strAppendedNumber) {
		if (stockIds != null && AppGlobal.recentGoodsList != null) {
			for (int i = 0; i < stockIds.size(); i++) {
				Integer id = stockIds.elementAt(i);
				int index = AppGlobal.indexOfGoodsId(
						AppGlobal.recentGoodsList, id.intValue());
				String name = "";
				if(stockNames != null && i<stockNames.size())
					name = stockNames.elementAt(i);
				if (index < 0 && operation == OP_ADD) {
					CGoodsName newName = new CGoodsName(id.intValue(), name);
					AppGlobal.recentGoodsList.addElement(newName);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if (index >= 0 && operation == OP_DELETE) {
					AppGlobal.recentGoodsList.removeElementAt(index);
				}
			}

			if(goodsNames != null){
				goodsNames.removeAllElements();
				int ustCnt = AppGlobal.recentGoodsList.size();

				for (int i = 0; i < ustCnt; i++) {
					goodsNames.addElement(AppGlobal.recentGoodsList.elementAt(i));
				}
			}
			CStock.instance.writeGoodsNames(strAppendedNumber,
					AppGlobal.recentGoodsList);
		}
	}

	/**
	 * Refills the shared list with default goods when it is empty; BeforeDelete runs this before
	 * the block is torn down.
	 */
	private void ensureStoreNotEmpty(){

		if(AppGlobal.recentGoodsList != null){
			if(AppGlobal.recentGoodsList.size() ==0){
				AppGlobal.fillDefaultGoods(AppGlobal.recentGoodsList);
			}
		}
	}

	/**
	 * Queues the whole shared list with operation 0 and sends it. m_blockBack is cleared, so
	 * results go to AppContext's current block.
	 */
	public void syncFromStore() {
		this.operation = 0;
		m_strRequestInfo = "正在更新自选";
		m_blockBack = null;
		stockIds.removeAllElements();
		stockNames.removeAllElements();
		for(int i=0; i<AppGlobal.recentGoodsList.size(); i++){
			CGoodsName goodsName = AppGlobal.recentGoodsList.elementAt(i);
			stockIds.addElement(new Integer(goodsName.m_nGoodsID));
			stockNames.addElement(goodsName.m_strName);
		}
		restartSocket();
	}

	/**
	 * Clears the socket flag first, so the progress dialog shows unless StartSocket completes at
	 * once.
	 */
	public void restartSocket(){
		m_bSocketed = false;
		StartSocket();
		if(!m_bSocketed){
			if(m_progress == null) InitProgressDialog();
			m_progress.setMessage(m_strRequestInfo);
			m_progress.show();
			delayedClose(m_progress);
		}
	}

	/**
	 * A null names vector leaves the state unchanged and sends nothing. Otherwise stockIds is
	 * replaced by a new vector and stockNames is refilled to match.
	 */
	public void initFromGoods(CBlock block, Vector<CGoodsName> names, short op) {
		operation = op;
		m_blockBack = block;
		if (names != null) {
			if(stockIds != null){
				stockIds.removeAllElements();
				stockIds = null;
			}
			stockIds = new Vector<Integer>();
			if(stockNames == null)
				stockNames = new Vector<String>();
			else
				stockNames.removeAllElements();
			for (int i = 0; i < names.size(); i++) {
				CGoodsName n = names.elementAt(i);
				stockIds.addElement(new Integer(n.m_nGoodsID));
				stockNames.addElement(n.m_strName);
			}
			restartSocket();
		}
	}

	/**
	 * Rebuilds only stockIds. stockNames is left as it is, so StartSocket pairs each id with the
	 * name at the same index, or with an empty string past its end.
	 */
	public void initFromStore(CBlock block) {
		operation = 0;
		m_blockBack = block;
		stockIds.removeAllElements();
		for (int i = 0; i < AppGlobal.recentGoodsList.size(); i++) {
			CGoodsName n = AppGlobal.recentGoodsList.elementAt(i);
			stockIds.addElement(new Integer(n.m_nGoodsID));
		}
		restartSocket();
	}

	public void BeforeDelete() {
		ensureStoreNotEmpty();
		super.BeforeDelete();
	}

	/**
	 * Clears every stored tick mark, because the CGoodsName objects are shared with the store and
	 * would otherwise carry ticks into the next screen.
	 */
	public void OnDestroy() {
		super.OnDestroy();
		if(AppGlobal.recentGoodsList!=null){
			for(int i = 0; i < AppGlobal.recentGoodsList.size(); i++){
				CGoodsName goods = AppGlobal.recentGoodsList.elementAt(i);
				goods.m_bWillDelete = false;
			}
		}
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		if(goodsNames != null){
			goodsNames.removeAllElements();
		}
	}

	/**
	 * Replaces the shared list's contents with the on-screen goodsNames; the same objects are
	 * added, not copies.
	 */
	final void saveToStore(){
		AppGlobal.recentGoodsList.removeAllElements();
		for(int i=0; i<goodsNames.size(); i++){
			AppGlobal.recentGoodsList.addElement(goodsNames.elementAt(i));
		}
	}

	public void setListener(ZxgFinishListener listener){
		this.listener = listener;
	}

	public void clearKeyword() {
		pendingKeyword = "";
	}

	/**
	 * True as soon as any row in goodsList is ticked; an empty list gives false.
	 */
	protected boolean hasSelectedDelete(){
		boolean ret = false;
		for(Iterator<CGoodsName> iter = goodsList.iterator(); iter.hasNext();){
			CGoodsName goods = iter.next();
			if(goods != null & goods.m_bWillDelete){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns null without showing anything while alertEnabled is false, so callers must allow for
	 * null.
	 */
	public AlertDialog ShowAlert(String msg, String button) {
		AlertDialog ret = null;
		if(!alertEnabled){
			return ret;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(msg)
		.setCancelable(false)

		.setPositiveButton(button, new NoOpDialogClickListener(this));
		ret = builder.create();
		ret.setOnDismissListener(new SearchTextResetDismissListener(this));
		ret.show();
		return ret;
	}
	/**
	 * 显示提示对话框
	 *
	 * @param msg
	 *            显示信息
	 */
	public AlertDialog ShowAlert(String title, String msg, String button,
			boolean notice) {
		AlertDialog ret = null;
		if(!alertEnabled){
			return ret;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(msg)
		.setTitle(title)
		.setCancelable(false)
		.setPositiveButton(button, new NoticeDialogClickListener(this, notice));
		ret = builder.create();
		ret.show();
		return ret;
	}

	/**
	 * Drag listener for the list, created once for each instance with this block as its owner.
	 */
	public VDragdropListView.OnDragMoveListener dragListener = new ZxgDragDropListener(this);
}
