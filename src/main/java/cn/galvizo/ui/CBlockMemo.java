/*
 * Shows a scrolling text memo page whose title, button labels and content depend on an integer
 * type, with text either passed in by the caller or fetched from the server. When setup gets empty
 * text it copies the type into dataType, which then drives the request: GetDataType, GetDataLength
 * and WriteData build it, and ReadData parses the reply by the same dataType, stores the text and
 * posts MemoResultRunnable to the handler. SetContentView places the one content TextView in the
 * layout's scroll view and fills the title and register/password views. m_bSocketed marks the text
 * as ready, after which GetDataType and GetDataLength both report 0.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.response.HttpResponse2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockMemo extends CBlock {
	protected String title = "操 盘 手";
	/**
	 * dataType selects the request and reply format; setup copies type here only when it is given
	 * empty text, and a dataType of 0 makes GetDataType return 0.
	 */
	int dataType = 0, subType = 0;
	private String text = null;
	protected TextView titleView = null;
	protected ScrollView scrollView = null;
	private TextView contentView = null;
	
	private TextView regOrPwdView;
	protected TextView footerView = null;

	/** 关于: the memo type that setup titles 关于 and the system page opens (103). */
	public static final int TYPE_ABOUT = 103 ;
	
	public CBlockMemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockMemo(Context context) {
		super(context);
	}

	@Override
	public boolean OnReSume(CBlock block) {
		if (!(block instanceof CBlockMemo)) {
			return false;
		}
		if (!super.OnReSume(block)) {
			return false;
		}
		CBlockMemo mb = (CBlockMemo) block;
		// setup is passed the earlier block's dataType, not its type, so the title, block title
		// and type assigned after it restore the earlier block's own values.
		setup(mb.m_blockBack, mb.dataType, mb.subType, mb.text);
		m_strBlockTitle=mb.m_strBlockTitle;
		title = mb.title;
		type = mb.type;
		return true;
	}

	public void setup(CBlock pre, int dataType, int subType, String text) {
		m_blockBack = pre;
		m_bShowKBButton = false;
		this.subType = subType;
		type=dataType;
		if (type==1||type==207) {
			title = "软件注册";
		} else if (type == 2) {
			title = "用户登录";
		} else if (type == 3||type==208) {
			title = "查询密码";
		} else if (type == 100) {
			title = "警告";
		} else if (type == 101) {
			title = "温馨提示";
		} else if (type == 102) {
			title = "软件升级";
		} else if (type == CBlockMemo.TYPE_ABOUT) {
			title = "关于";
		} else if (type == 104) {
			title = "软件协议";
		} else if (type == 105) {
			if(this.subType==116)
			{
				title="快捷键说明";
			}else
			{
				title="软件帮助";
			}
		} else if (type == 200) {
			title = "网络错误";
		} else if (type>=201&&type<=205) {
			if (type == 202) {
				title = "购买年卡";
			} else {
				// Types 201, 203, 204 and 205 index paymentNames at type − 201, so 204 uses entry
				// 3; 202 has its own title.
				title = AppGlobal.paymentNames[type - 201];
			}
		} else if (type==206) {
			title = "积分说明";
		} else if (type==500||type==501) {
			title = "充值";
		} else if (type==502) {
			title = "神州行充值";
		} else if (type==600||type==601) {
			title = "查询到期日";
		} else if (type == 700) {
			title = "添加券商";
		} else if (type == 800) {
			title = "自选股";
		} else {
			title = "温馨提示";
		}
		
		// Only 200 and type 800 with subType 8001–8003 change the OK label. Types 102, 200 and
		// those 800 pages also get a cancel label; every other type gets an empty one.
		if (type==200) {
			m_strOK = "重试";
		} else if (type==800&&(subType>=8001&&subType<=8003)) {
			m_strOK = "保存";
		} else {
			m_strOK = "确认";
		}
		if (type==102||type==200) {
			m_strCancel = "取消";
		} else if (type==800&&(subType>=8001&&subType<=8003)) {
			m_strCancel = "取消";
		} else {
			m_strCancel = "";
		}
		ensureContentView();
		this.text = text;
		// text is dereferenced here, so an empty string, not null, asks for server text. Non-empty
		// text is shown at once and m_bSocketed is set so no request is built; empty text leaves
		// the content to ReadData, with type copied into dataType to choose the request.
		if (text.length() > 0) {
			contentView.setText(text);
			SetContentView();
			m_bSocketed = true;
		} else
			this.dataType = type;
	}

	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			// As the system page's other pages: a back button named for the page it returns to, and the page's name.
			m_titBar.setLayout(R.layout.ystock_title_btninleft);
			((TextView) m_titBar.findViewById(R.id.btn_left)).setText(getButtonResId());
			m_titBar.setTitle(getResources().getString(getTitleResId()));
		}
	}

	/** Opened from the system page (关于, 用户协议): no menu item, as that page and its other pages. */
	@Override
	public View getSelectMenuBar() {
		return null;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		// InitBlock may run before setup, so the view is created here too and shows whatever text
		// holds, which may still be null.
		ensureContentView();
		if(contentView!= null){
			contentView.setText(text);
		}
		SetContentView();
	}

	protected void ensureContentView() {
		// Created once and reused by every SetContentView call, which detaches it from the scroll
		// view before adding it again.
		if (contentView == null) {
			contentView = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
			contentView.setLayoutParams(lp);
			contentView.setTextSize(AppGlobal.fontHeight);
			contentView.setLinksClickable(true);
			contentView.setOnClickListener(new MemoNoopClickListener(this));
		}
	}

	@Override
	public void SetContentView() {
		
		// Detaching contentView first lets it be added again below, since a View can have only one
		// parent.
		if (scrollView!=null)
			scrollView.removeAllViews();
		// For types 2, 103 and 200 the title view is not looked up, so titleView keeps any earlier
		// value and is null on a fresh block.
		if (type!=2&&type!=CBlockMemo.TYPE_ABOUT&&type!=200)
		{
		titleView = (TextView) findViewById(R.id.c_memo_title);
		}
		if (titleView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			titleView.setTextColor(AppGlobal.titleTextColor);
			titleView.setTextSize(AppGlobal.fontHeight);
			titleView.setLayoutParams(lp);
			titleView.setText(title);
		}
		scrollView = (ScrollView) getViewById(R.id.e_scrolltextview);
		if (contentView != null && scrollView != null) {
			scrollView.removeAllViews();
			scrollView.addView(contentView);
			contentView.setTextColor(AppGlobal.textColor);
			contentView.setLinkTextColor(AppGlobal.linkTextColor);
			contentView.setText(text);
		}
		// Looked up and wired only once; later calls only update its label.
		if(regOrPwdView== null){
			regOrPwdView = (TextView) findViewById(R.id.e_regorpwd);
			if(regOrPwdView != null){
				regOrPwdView.setSelected(true);
				regOrPwdView.setTextColor(AppGlobal.textColor);
				regOrPwdView.setTextSize(AppGlobal.fontHeight);
				regOrPwdView.setOnClickListener(new MemoRegisterClickListener(this));
			}
		}
		// Only the registration types (1, 207) and password types (3, 208) set a label; other
		// types keep the layout's text.
		if(regOrPwdView!= null){
			if (type==1||type==207) {
				regOrPwdView.setText("马上注册");
	        } else if (type == 3||type==208) {
	        	regOrPwdView.setText("查询密码");
	        }
		}
		
		// When footerView is set, it is added to this block, and a click runs OpenLinkListener,
		// which acts only for type 102.
		if (footerView != null) {
			footerView.setOnClickListener(new OpenLinkListener());
			addView(footerView);
		}
		if (hasPaymentLayout())
			onMemoReady();
	}
	
	private void onMemoReady() {
    }
	
	/**
	 * Payment types, 104, 105 and 103 get their own title string; every other type, 206 included,
	 * falls back to title_name.
	 */
	private int getTitleResId() {
        int resid;
        switch (type) {
        case 201:
            resid = R.string.txt_payonsms;
            break;
        case 203:
            resid = R.string.txt_payonpost;
            break;
        case 204:
            resid = R.string.txt_payonbank;
            break;
        case 205:
            resid = R.string.txt_payonnet;
            break;
        case 202:
            resid = R.string.txt_yearcard_description;
            break;
        case 104:
            resid = R.string.txt_useragreement;
            break;
        case 105:
            resid = R.string.txt_softdescription;
            break;
        case CBlockMemo.TYPE_ABOUT:
            resid = R.string.txt_about;
            break;
        default:
            resid = R.string.title_name;
            break;
        }
        return resid;
    }
    
    /**
     * Payment types return to the other-payment page, 202 to recharge, the system pages to the
     * system page, all others to a plain return label.
     */
    private int getButtonResId() {
        int resid;
        switch (type) {
        case 201:
        case 203:
        case 204:
        case 205:
            resid = R.string.txt_otherpayment;
            break;
        case 202:
            resid = R.string.txt_recharge;
            break;
        case 104:
        case 105:
        case CBlockMemo.TYPE_ABOUT:
            resid = R.string.txt_system;
            break;
        default:
            resid = R.string.txt_return;
        }
        return resid;
    }
	
    /**
     * True for 201–206, 104, 105 and 103; unlike getTitleResId this includes 206.
     */
    private boolean hasPaymentLayout(){
    	return type == 201
    			||type == 202
    			||type == 203
    			||type == 204
    			||type == 205
    			||type == 206
    			||type == 104
    			||type == 105
    			||type == CBlockMemo.TYPE_ABOUT;
    }
	 

	public int getSubType() {
		return subType;
	}
	
	public void setSubType(int subType) {
		this.subType = subType;
	}

	@Override
	protected void OnKeyDown(int keyCode) {
		if (type == 102) {
			if (keyCode == AppGlobal.keyRight || keyCode == 42) {
				return;
			}
		}
		// These keys are consumed with no action; any other key goes to CBlock's handling.
		if (keyCode == AppGlobal.keyRight||keyCode==AppGlobal.keyFire||keyCode==42||keyCode==35||keyCode==AppGlobal.keyLeft||keyCode==AppGlobal.keyUp||keyCode==AppGlobal.keyDown) {
		} else {
			super.OnKeyDown(keyCode);
		}
	}

	@Override
	public boolean MustLogin() {
		return false;
	}

	@Override
	public short GetIOType() {
		// dataType, not type, decides: 2 for 207, 208 and the -1/201 query, 0 otherwise.
		if (dataType == 207||dataType == 208||(dataType==-1&&subType==201)) {
			return 2;
		}
		return 0;
	}
	
	
	
	/**
	 * type picks titles, labels and views, while dataType picks the request; setup makes them
	 * equal only when given empty text.
	 */
	int type;
	/**
	 * Set by ReadData from the last reply just before MemoResultRunnable is posted.
	 */
	String msg,channel;
	/**
	 * Reset on each ReadData; resultLow comes from the -1/201 reply, resultHigh from 209–223
	 * replies.
	 */
	short resultHigh,resultLow;
	/**
	 * Hook given both channel strings of a 207/208 reply; it does nothing here.
	 */
	protected void onSmsChannels(String channelBuyer, String channelSeller) {
		
	}

	@Override
	public boolean ReadData(DataInputStream dis, HttpResponse2 hr) {
		String channelText = null, message = null;
		resultHigh = 0;
		resultLow = 0;
		try {
			// -1/201 reply: a short result code, where 0 sets queryResultOk, then a string that
			// becomes both text and message.
			if (dataType == -1&&subType==201) {
				resultLow=dis.readShort();
				if (resultLow == 0) {
					AppGlobal.queryResultOk = true;
				}
				text = AppGlobal.readShortLengthString(dis);
				message = text;
				m_bDoLogin = false;
			} else if (dataType>=209&&dataType<=223) {
				resultHigh=dis.readShort();
				channelText = AppGlobal.readShortLengthString(dis);
				message = AppGlobal.readShortLengthString(dis);
				m_bDoLogin = false;
			} else if (dataType == 102) {
				// Both values pack as major×10000 + minor×100 + build, and the fixed one is 20504.
				// A reply of 2.6.0 gives 20600 > 20504, setting newVersionAvailable and prefixing
				// the message with that version; 2.5.4 or lower, or a zero flag byte leaving sv0
				// at 0, clears the flag and replaces text with the up-to-date notice.
				int sv0 = 0;
				int sv1 = 0;
				if (dis.readByte() != 0) {
					short major = dis.readShort();
					short minor = dis.readShort();
					short build = dis.readShort();
					sv0 = major * 10000;
					sv0 += minor * 100;
					sv0 += build;
					sv1 = 2 * 10000;
					sv1 += 5 * 100;
					sv1 += 4;
					channelText = AppGlobal.readShortLengthString(dis);
					message = AppGlobal.readShortLengthString(dis);
					text = message;
					text = "目前服务器已有更新版本v" + (int) major + "." + (int) minor + "." + (int) build + "，" + text;
					message = text;
				}
				if (sv0 > sv1) {
					AppGlobal.newVersionAvailable = true;
				} else {
					AppGlobal.newVersionAvailable = false;
					text = "您的版本已是最新版本。";
					message = text;
				}
			} else {
				// This local type hides the field; content is read only when the echoed type
				// equals dataType, otherwise text keeps its old value.
				int type=dis.readInt();
				String content = null;
				if (type==dataType) {
					if (type == 600 || type == 601) {
						// 600/601 replies carry an int before the string, which is read and
						// dropped.
						dis.readInt();
						content = AppGlobal.readShortLengthString(dis);
					}else if (this.type==207||this.type==208) {
						String smsc1 = AppGlobal.readShortLengthString(dis);
						String smsc2 = AppGlobal.readShortLengthString(dis);
						Logger.print("yc=sms --- strSMSChannel1："+smsc1+" strSMSChannel2: "+smsc2);
						channelText = smsc1;
						// With one channel empty the message names the other, with both empty it
						// is empty, with equal channels it names one, and otherwise it names both
						// joined by 或.
						if (channelText.length() == 0 || smsc2.length() == 0) {
							if (channelText.length() != 0)
								content = "欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + channelText + "（不收取服务费,只收取基本通信费，由移动或联通收取），"
										+" 获取密码后，您可用手机号和密码进行登录。";
							else if (smsc2.length() != 0)
								content = "欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + smsc2 + "（不收取服务费,只收取基本通信费，由移动或联通收取），"
								+" 获取密码后，您可用手机号和密码进行登录。";
							else
								content = "";
						} else if (channelText.equals(smsc2))
						{
							content = "欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + channelText + "（不收取服务费,只收取基本通信费，由移动或联通收取），"
							+" 获取密码后，您可用手机号和密码进行登录。";
						} else {
							content = "欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + channelText + "或" + smsc2 + "（不收取服务费,只收取基本通信费，由移动或联通收取），"
							+" 获取密码后，您可用手机号和密码进行登录。";
						}
						onSmsChannels(channelText,smsc2);
						message = content;
					} else if (type==206) {
						content = AppGlobal.readShortLengthString(dis);
						message = content;
					}else{
						content = AppGlobal.readShortLengthString(dis);
						message = content;
					}
				}
				if (content != null){
					// \r becomes \n, then each non-overlapping \n\n pair is collapsed once, so
					// "a\r\nb" becomes "a\n\nb" and then "a\nb".
					text = content.replace("\r","\n");
					text = text.replace("\n\n", "\n");
					text = text.replace("-'年卡缴费'-", "-");
				}
				m_bDoLogin = false;
			}
			// Reached only if parsing threw nothing; on an exception handled and m_bSocketed keep
			// their values, yet msg, channel and the posted runnable still use whatever had been
			// read.
			hr.handled = true;
			m_bSocketed = true;
		} catch (Exception ex) {
		}
		msg=message;
		channel=channelText;
		// The result is handed to the UI thread through m_handler, and ReadData returns true in
		// every case.
		m_handler.post(new MemoResultRunnable(this));
		return true;
	}
	
	protected void onReset() {
		
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			// -1/201 request: the encoded user phone alone.
			if (dataType==-1&&subType==201) {
				AppGlobal.writeEncodedString(dos, AppGlobal.userPhone);
			} else if (dataType>=209&&dataType<=222) {
				dos.writeInt(AppGlobal.appVersionCode);
				dos.writeInt(dataType);
			} else if (dataType == 102) {
				// 102: two shorts, writeShort keeping the low 16 bits of appVersionCode, then 10.
				dos.writeShort(AppGlobal.appVersionCode);
				dos.writeShort(10);
			} else {
				// Other types start with the int dataType and add one field: the phone for 600
				// when logged in, the session for 601, 0 for 207/208, subType for any other
				// nonzero type; dataType 0 writes the int alone.
				dos.writeInt(dataType);
				if (dataType == 600 && AppGlobal.loginState > 0) {
					AppGlobal.writeEncodedString(dos, AppGlobal.userPhone);
				} else if (dataType == 601) {
					AppGlobal.writeEncodedString(dos, AppGlobal.userSession);
				}else if(dataType == 207 || dataType == 208) {
					dos.writeInt(0);
				} else if (dataType != 0) {
					dos.writeInt(subType);
				}
				m_bDoLogin = true;
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public int GetDataLength() {
		// Once the text is ready, nothing more is sent.
		if (m_bSocketed)
			return 0;
		if (dataType == 600 || dataType == 601) {
			if (dataType == 600 && AppGlobal.loginState > 0) {
				return AppGlobal.encodedPhoneLength() + 4;
			} else
				return AppGlobal.encodedLengthOf(AppGlobal.userSession) + 4;
		} else if (dataType == 102||dataType==0) {
			// 102 sends two shorts and 0 only its int type, 4 bytes each.
			return 4;
		} else if( dataType == -1&&subType==201) {
			return AppGlobal.encodedPhoneLength();
		}
		// Default of two ints, as written for 209–222, for 207/208 and for the
		// dataType-plus-subType form.
		return 4+4;
	}

	@Override
	public short GetDataType() {
		// Request codes follow dataType; m_bSocketed or a dataType of 0 gives 0, and unlisted
		// types fall through to 1101.
		if (dataType==0||m_bSocketed) {
			return 0;
		} else if (dataType==600 || dataType==601) {
			return 1301;
		} else if (dataType == 207||dataType == 208) {
			return 3301;
		} else if(dataType>=209&&dataType<=223) {
			return 9901;
		} else if (dataType==102) {
			return 24001;
		} else if(dataType==-1&&subType==201)
		{
			return 201;
		}
		return 1101;
	}

	/**
	 * Only for type 102, opens AppGlobal.upgradeApkUrl with ACTION_VIEW through CStock.instance;
	 * nothing happens when instance is null, and any exception, such as no app handling the URL,
	 * is ignored.
	 */
	protected class OpenLinkListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (type == 102) {
				try {
					String siteUrl =  AppGlobal.upgradeApkUrl;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
					if (CStock.instance != null) {
						CStock.instance.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
