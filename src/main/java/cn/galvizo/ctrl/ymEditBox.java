/*
 * Shows an optional text box stacked above an on-screen keyboard, and edits the box's text when
 * keys are tapped. The static create method picks a subclass by mode; the subclass inflates a key
 * layout into the keyboard field and then calls buildLayout. buildLayout looks up each key by id,
 * registers this view as its click listener, and adds the edit box and keyboard as children.
 * onClick routes each tap: the toggle keys swap the key layout in place, delete, clear and space
 * edit the text, and any other key inserts its label at the cursor. The OK and close listeners are
 * stored so they can be reattached whenever a new layout is bound, and maxLength caps the text
 * that key presses can produce.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

/****************************************
 * 键盘输入框
 * 
 */
public class ymEditBox extends LinearLayout implements View.OnClickListener {	
	/**
	 * create inflates the numeric layout only for MODE_STOCK; MODE_LETTER, MODE_DEFAULT and any
	 * other value get the letter layout.
	 */
	public static final int MODE_STOCK = 0;						// 键盘模式-股票
	public static final int MODE_DEFAULT = 1;					// 键盘模式-默认
	public static final int MODE_LETTER = 2;					// 键盘模式-字母
	
	/**
	 * Used as the length filter of the inflated edit box and as the lower bound of the cap in
	 * deleteChar.
	 */
	private static final int DEFAULT_MAX_LENGTH = 20;			// 默认输入长度

	/**
	 * Set either by buildLayout, which inflates it, or by bindEditText. While it is null, onClick
	 * and every editing method return without effect.
	 */
	protected EditText editText = null;							// 编辑框
	protected TextView reserveView1 = null, reserveView2 = null;// 预留控件

	/**
	 * Written by create after the layout is built and by switchKeyboard; setKeyboardMode only
	 * records the value and does not change the keys shown.
	 */
	private int keyboardMode = MODE_STOCK;						// 键盘模式，即显示的键盘类型
	/**
	 * Subclasses must assign this before calling super.buildLayout, which returns early while it
	 * is null. It is replaced by switchKeyboard and nulled by reset.
	 */
	protected ViewGroup keyboard = null; 						// 键盘	
	
	protected TextView okButton = null;							// 确定键
	/**
	 * Kept so that bindKeys can attach them to the OK and close views of a freshly inflated
	 * layout; onClick deliberately ignores those two views.
	 */
	protected OnClickListener okListener = null;				// 确定键所绑定的监听器 
	protected OnClickListener closeListener = null;				// 关闭键所绑定的监听器
 		
 	/**
 	 * Checked by insertText and deleteChar; bindEditText and setMaxLength overwrite it.
 	 */
 	protected int maxLength = DEFAULT_MAX_LENGTH;				// 最大字符长度
 	
 	// ------------------------------ 选股键盘 ------------------------------
 	protected TextView digitKey0 = null, digitKey1 = null, digitKey2 = null, digitKey3 = null;
 	/**
 	 * bindKeys reassigns every key field from the current keyboard, so a key whose id is absent
 	 * from that layout leaves its field null.
 	 */
 	protected TextView digitKey4 = null, digitKey5 = null, digitKey6 = null, digitKey7 = null;
 	protected TextView digitKey8 = null, digitKey9 = null, key000 = null, key002 = null, key300 = null, key600 = null; 	
 	protected View closeButton = null, deleteButton = null;
 	protected TextView clearButton = null, spaceButton = null;
 	// ---------------------------------------------------------------------
 	
 	// ------------------------------ 字母键盘 ------------------------------
 	protected TextView toggleNumButton = null, toggleLetterButton = null;
 	protected TextView letterA = null, letterB = null, letterC = null, letterD = null;
 	protected TextView letterE = null, letterF = null, letterG = null, letterH = null;
 	protected TextView letterI = null, letterJ = null, letterK = null, letterL = null;
 	protected TextView letterM = null, letterN = null, letterO = null, letterP = null;
 	protected TextView letterQ = null, letterR = null, letterS = null, letterT = null;
 	protected TextView letterU = null, letterV = null, letterW = null, letterX = null;
 	protected TextView letterY = null, letterZ = null;
 	// ---------------------------------------------------------------------
 	
 	
 	protected int flag = 0;
 	
	public ymEditBox(Context context) {
		super(context);
		
		// Vertical, so the edit box added first in buildLayout sits above the keyboard.
		setOrientation(LinearLayout.VERTICAL);		
	}
	
	public ymEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
	}	
	
	/****************************************
	 * 生成股票键盘输入框
	 * 
	 */
	protected static ymEditBoxStock createStock(Context context, String className) {
		// Nothing is inflated here; the subclass's buildLayout inflates the numeric keys when
		// create calls it afterwards.
		return new ymEditBoxStock(context);
	}
	
	/****************************************
	 * 生成字母键盘输入框
	 * 
	 */
	protected static ymEditBoxLetter createLetter(Context context, String className) {
		// Like createStock, the box is empty until buildLayout runs, which inflates the letter
		// keys.
		return new ymEditBoxLetter(context);
	}
	
	/****************************************
	 * 创建布局
	 * 
	 * @param initEditBox 是否初始化编辑框，true：需要初始化，false：暂不初始化
	 */
	protected void buildLayout(boolean initEditBox) {
		// With no inflated keyboard there is nothing to bind or show, so the existing children are
		// left as they are.
		if (keyboard == null) {
			return;
		}
		
		// Key lookup reads only the keyboard view, so it can run before that view is attached.
		bindKeys();
		 
		// Clears old children so a repeated build does not add duplicates. An edit box that
		// already exists, whether bound through bindEditText or kept from an earlier build, is not
		// added back below.
		removeAllViews();
		
		// The cast requires this view to have been created with an Activity context; any other
		// context throws ClassCastException here.
		Activity context = (Activity) getContext();
		
		// 如果输入框需要被初始化
		if (editText == null && initEditBox) {
			editText = (EditText) context.getLayoutInflater().inflate(R.layout.edt_input, null);			
			// This filter caps the box at DEFAULT_MAX_LENGTH no matter what maxLength is later set
			// to.
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(DEFAULT_MAX_LENGTH)});
			editText.setMaxLines(1);
			// Touch handling on the box is handed to ConsumeTouchListener together with this view.
			editText.setOnTouchListener(new ConsumeTouchListener(this));
			
			addView(editText);
		}	
		
		if (keyboard != null) {
			addView(keyboard);
		}
	}
	
	/****************************************
	 * 返回键盘模式，即输入法类型
	 * 
	 */
	public int getKeyboardMode() {
		return keyboardMode;
	}
	
	/****************************************
	 * 设置键盘输入框的模式，即将要显示的键盘
	 * 
	 * @param mode 键盘模式
	 */	
	public void setKeyboardMode(int mode) {
		// Only stores the value; the keyboard is rebuilt solely by switchKeyboard or create.
		keyboardMode = mode;
	}
	
	/****************************************
	 * 切换键盘，将数字键盘切换为字母键盘，或从字母键盘切换为数字键盘
	 * 
	 * @param triggerView 触发控件
	 */
	@SuppressWarnings("deprecation")
	public void switchKeyboard(View triggerView) {
		// A null trigger changes nothing.
		if (triggerView != null) {
			Activity context = (Activity) getContext();
			
			// 移除旧键盘
			removeView(keyboard);
			
			// 布局参数
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			// The trigger is matched against the toggle keys of the layout that is currently
			// shown, so only those views cause an inflate.
			if (triggerView.equals(toggleNumButton)) {
				keyboardMode = MODE_STOCK;
				keyboard = (ViewGroup) context.getLayoutInflater().inflate(R.layout.ykeyboard_num, null);				
				keyboard.setLayoutParams(params);
				addView(keyboard);		
				
				// The new layout's opposite toggle is cached right away; bindKeys below looks it
				// up again and gives it a click listener.
				toggleLetterButton = (TextView) keyboard.findViewById(R.id.edt_abc);		
			} else if (triggerView.equals(toggleLetterButton)) {
				keyboardMode = MODE_LETTER;
				keyboard = (ViewGroup) context.getLayoutInflater().inflate(R.layout.ykeyboard_zm, null);
				keyboard.setLayoutParams(params);
				addView(keyboard);
				
				toggleNumButton = (TextView) keyboard.findViewById(R.id.edt_123);
			}	
			
			// The new layout holds new key views, so every key must be rebound; this also
			// reattaches any stored OK and close listeners.
			bindKeys();
		}
	}
	
	/****************************************
	 * 绑定键盘上面的键
	 * 
	 */
	private void bindKeys() {
		// Every key is looked up by id in the current keyboard, and a null result is skipped.
		// Character keys, the toggles, delete, clear and space all get this view as listener.
		digitKey0 = (TextView) keyboard.findViewById(R.id.letter_0);
		if (digitKey0 != null)
			digitKey0.setOnClickListener(this);			

		digitKey1 = (TextView) keyboard.findViewById(R.id.letter_1);  
		if (digitKey1 != null)
			digitKey1.setOnClickListener(this);			
		
		digitKey2 = (TextView) keyboard.findViewById(R.id.letter_2);  
		if (digitKey2 != null)
			digitKey2.setOnClickListener(this);				
		
		digitKey3 = (TextView) keyboard.findViewById(R.id.letter_3);  
		if (digitKey3 != null)
			digitKey3.setOnClickListener(this);				
		
		digitKey4 = (TextView) keyboard.findViewById(R.id.letter_4);  
		if (digitKey4 != null)
			digitKey4.setOnClickListener(this);				
		
		digitKey5 = (TextView) keyboard.findViewById(R.id.letter_5);  
		if (digitKey5 != null)
			digitKey5.setOnClickListener(this);				
		
		digitKey6 = (TextView) keyboard.findViewById(R.id.letter_6);  
		if (digitKey6 != null)
			digitKey6.setOnClickListener(this);				
		
		digitKey7 = (TextView) keyboard.findViewById(R.id.letter_7);  
		if (digitKey7 != null)
			digitKey7.setOnClickListener(this);						
		
		digitKey8 = (TextView) keyboard.findViewById(R.id.letter_8);  
		if (digitKey8 != null)
			digitKey8.setOnClickListener(this);						
		
		digitKey9 = (TextView) keyboard.findViewById(R.id.letter_9);  
		if (digitKey9 != null)
			digitKey9.setOnClickListener(this);		
		
		key600 = (TextView) keyboard.findViewById(R.id.letter_600);		
		if (key600 != null)
			key600.setOnClickListener(this);			
		
		key000 = (TextView) keyboard.findViewById(R.id.letter_000);		
		if (key000 != null)
			key000.setOnClickListener(this);			
		
		key300 = (TextView) keyboard.findViewById(R.id.letter_300);		
		if (key300 != null)
			key300.setOnClickListener(this);			

		letterA = (TextView) keyboard.findViewById(R.id.letter_a);		
		if (letterA != null) 
			letterA.setOnClickListener(this);		
		
		letterB = (TextView) keyboard.findViewById(R.id.letter_b);			
		if (letterB != null)
			letterB.setOnClickListener(this); 			
		
		letterC = (TextView) keyboard.findViewById(R.id.letter_c);			
		if (letterC != null)
			letterC.setOnClickListener(this); 		
		
		letterD = (TextView) keyboard.findViewById(R.id.letter_d);			
		if (letterD != null)
			letterD.setOnClickListener(this); 		
		
		letterE = (TextView) keyboard.findViewById(R.id.letter_e);			
		if (letterE != null)
			letterE.setOnClickListener(this); 			
		
		letterF = (TextView) keyboard.findViewById(R.id.letter_f);			
		if (letterF != null)
			letterF.setOnClickListener(this); 		
		
		letterG = (TextView) keyboard.findViewById(R.id.letter_g);			
		if (letterG != null)
			letterG.setOnClickListener(this); 		   
		
		letterH = (TextView) keyboard.findViewById(R.id.letter_h);			
		if (letterH != null)
			letterH.setOnClickListener(this);   	
		
		letterI = (TextView) keyboard.findViewById(R.id.letter_i);			
		if (letterI != null)
			letterI.setOnClickListener(this); 		  
		
		letterJ = (TextView) keyboard.findViewById(R.id.letter_j);			
		if (letterJ != null)
			letterJ.setOnClickListener(this); 		   
		
		letterK = (TextView) keyboard.findViewById(R.id.letter_k);			
		if (letterK != null)
			letterK.setOnClickListener(this); 		   
		
		letterL = (TextView) keyboard.findViewById(R.id.letter_l);			
		if (letterL != null)
			letterL.setOnClickListener(this);      	
		
		letterM = (TextView) keyboard.findViewById(R.id.letter_m);			
		if (letterM != null)
			letterM.setOnClickListener(this);      	

		letterN = (TextView) keyboard.findViewById(R.id.letter_n);			
		if (letterN != null)
			letterN.setOnClickListener(this); 		  
		
		letterO = (TextView) keyboard.findViewById(R.id.letter_o);			
		if (letterO != null)
			letterO.setOnClickListener(this);        	
		
		letterP = (TextView) keyboard.findViewById(R.id.letter_p);			
		if (letterP != null)
			letterP.setOnClickListener(this);        	
		
		letterQ = (TextView) keyboard.findViewById(R.id.letter_q);			
		if (letterQ != null)
			letterQ.setOnClickListener(this);        	
		
		letterR = (TextView) keyboard.findViewById(R.id.letter_r);			
		if (letterR != null)
			letterR.setOnClickListener(this);        	
		
		letterS = (TextView) keyboard.findViewById(R.id.letter_s);			
		if (letterS != null)
			letterS.setOnClickListener(this);         	
		
		letterT = (TextView) keyboard.findViewById(R.id.letter_t);			
		if (letterT != null)
			letterT.setOnClickListener(this);         	
		
		letterU = (TextView) keyboard.findViewById(R.id.letter_u);			
		if (letterU != null)
			letterU.setOnClickListener(this);        	

		letterV = (TextView) keyboard.findViewById(R.id.letter_v);			
		if (letterV != null)
			letterV.setOnClickListener(this);         	
 
		letterW = (TextView) keyboard.findViewById(R.id.letter_w);			
		if (letterW != null)
			letterW.setOnClickListener(this);         	
		
		letterX = (TextView) keyboard.findViewById(R.id.letter_x);			
		if (letterX != null)
			letterX.setOnClickListener(this);         	
		
		letterY = (TextView) keyboard.findViewById(R.id.letter_y);			
		if (letterY != null)
			letterY.setOnClickListener(this);         	
		
		letterZ = (TextView) keyboard.findViewById(R.id.letter_z);			
		if (letterZ != null)
			letterZ.setOnClickListener(this);           	
		
		toggleNumButton = (TextView) keyboard.findViewById(R.id.edt_123);	// 123
		if (toggleNumButton != null) 
			toggleNumButton.setOnClickListener(this);			
		
		toggleLetterButton = (TextView) keyboard.findViewById(R.id.edt_abc);
		if (toggleLetterButton != null) 
			toggleLetterButton.setOnClickListener(this);		
		
		deleteButton = keyboard.findViewById(R.id.edt_delete);
		if (deleteButton != null)
			deleteButton.setOnClickListener(this);

		// The OK and close keys are wired only if a listener is already stored; otherwise
		// setOkListener or setCloseListener wires them later.
		okButton = (TextView) keyboard.findViewById(R.id.edt_ok);
		if (okButton != null && okListener != null) {
			okButton.setOnClickListener(okListener);
		}
		
		closeButton = keyboard.findViewById(R.id.edt_close);
		if (closeButton != null && closeListener != null) {
			closeButton.setOnClickListener(closeListener);
		}
		
		key002 = (TextView) keyboard.findViewById(R.id.letter_002);		
		if (key002 != null)
			key002.setOnClickListener(this);			
		
		clearButton = (TextView) keyboard.findViewById(R.id.tv_clear);
		if (clearButton != null) {
			clearButton.setOnClickListener(this);
		}
		
		spaceButton = (TextView) keyboard.findViewById(R.id.edt_space);
		if (spaceButton != null) {
			spaceButton.setOnClickListener(this);		
		}		
	}		
	
	@Override
	public void onClick(View view) {
		// Without an edit box every tap is ignored, including the toggle keys.
		if (editText == null)
			return;
		
		// The special keys must be tested before the final branch, because that branch treats any
		// other view as a character key.
		if (view.equals(toggleNumButton) || view.equals(toggleLetterButton)) {
			switchKeyboard(view);
		} else if (view.equals(deleteButton)) {
			deleteChar();
		} else if (view.equals(clearButton)) {
			clearText();
		} else if (view.equals(okButton) || view.equals(closeButton)) {
			// 确定键与关闭键不在此处理
			;
		} else if (view.equals(spaceButton)) {
			inputSpace();
		} else {
			// Inserts whatever label the key shows, so a key labelled with several characters
			// inserts all of them in one step and counts all of them against maxLength.
			insertText(((TextView) view).getText().toString());
		}
	}
	
	/****************************************
	 * 输入文本空格
	 * 
	 */
	public void inputSpace() {
		if (editText == null)
			return;
		
		// The space text comes from a string resource and goes through the same insert and length
		// check as any key.
		insertText(getContext().getString(R.string.edt_letter_space));
	}
	
	/****************************************
	 * 插入文本
	 * 
	 * 在光标处插入文本
	 * 
	 */
	public void insertText(String text) {
		if (editText == null)
			return;

		String left = "";
		String right = "";
		
		// Only the selection end is used, so a selected range is not replaced; the text goes in
		// after the selection.
		int cursorPosition = editText.getSelectionEnd();

		// 按光标位置拆分文本
		if (editText != null && editText.getText() != null) {
			String temp = editText.getText().toString();
			
			// 左侧字符串构成
			left = temp.substring(0, cursorPosition);
			
			// 右侧字符串构成
			right = temp.substring(cursorPosition, temp.length());
		}
		
		// 完整字符串构成
		String result = left + text + right;
		
		if (text == null || text.equals(""))
			return;
		
		// An insert that would go over the limit is rejected whole rather than cut. With maxLength
		// 6, "60001" plus "9" is accepted at length 6, but "60001" plus "600" would be 8 and is
		// dropped.
		if (result.length() <= maxLength) {
			editText.setText(result);	
			
			// 将光标定位在文本末尾
			Editable editable = editText.getEditableText();
			String value = editable != null ? editable.toString() : "";
			editText.setSelection(value.length());	
		}	
	}
	
	public void performOk() {
		if (okButton != null) {
			// Runs whichever listener is bound to the OK key; if the current layout has no OK key,
			// nothing happens.
			okButton.performClick();
		}
	}
	
	public void clearText() {
		if (editText != null) {
			editText.setText("");
		}
	}
	
	/****************************************
	 * 删除光标前的一个字符
	 * 
	 */
	public void deleteChar() {
		if (editText != null) {
			String originalText = editText.getText().toString();	
			String left = "";
			String right = "";
			
			// 光标所处位置
			int cursorPosition = editText.getSelectionEnd();
			
			if (editText != null) {	
				// 假如光标位置大于0
				if (cursorPosition - 1 >= 0) {
					// 光标左侧删除一个字符后的字符串
					left = originalText.substring(0, cursorPosition - 1);
					if (left == null) {
						left = "";
					}	
				}		
				
				// 光标右侧字符串
				right = originalText.substring(cursorPosition, originalText.length());
				if (right == null) {
					right = "";
				}
			}
			
			String temp = left + right;
			
			// A result longer than both DEFAULT_MAX_LENGTH and maxLength is left untouched.
			if (temp == null || temp.length() > Math.max(maxLength, DEFAULT_MAX_LENGTH))
				return;
				
			// After a delete, the cursor moves to the end of the text rather than staying where
			// the character was removed.
			editText.setText(temp);
			
			// 设置光标
			if (temp.length() <= Math.max(maxLength, DEFAULT_MAX_LENGTH)) {
				editText.setSelection(temp.length());
			} else {
				editText.setSelection(DEFAULT_MAX_LENGTH);
			}
		}
	}
	
	/**
	 * Returns null when there is no edit box, which tells that case apart from an empty string.
	 */
	public String getText2() {
		if (editText != null) {
			return editText.getText().toString();
		}
		
		return null;
	}
	
	/****************************************
	 * 设置编辑框
	 * 
	 * @param editText 编辑框
	 * @param maxLength 最大字符数量
	 */
	public void bindEditText(EditText editText, int maxLength) {
		// The given box replaces the current one as the target of key presses, but it is not added
		// to this layout here and gets no length filter or touch listener. maxLength is stored as
		// given.
		this.editText = editText;
		this.maxLength = maxLength;
	}
	
	/****************************************
	 * 设置最大字符长度
	 * 
	 * @param maxLength 字符长度
	 */
	public void setMaxLength(int maxLength) {
		// Affects only the checks in insertText and deleteChar; an inflated box keeps its fixed
		// length filter.
		this.maxLength = maxLength;
	}
	
	/****************************************
	 * 返回编辑框
	 * 
	 */
	public EditText getEditText() {
		return editText;
	}
	
	/****************************************
	 * 设置确定按钮的监听器
	 * 
	 * @param okListener 监听器
	 */
	public void setOkListener(OnClickListener okListener) {
		// A null listener is ignored, so a stored listener cannot be cleared here. Storing it lets
		// bindKeys reattach it after a keyboard switch.
		if (okListener != null) {
			if (okButton != null) {
				okButton.setOnClickListener(okListener);
			}
			
			this.okListener = okListener;
		}
	}
	
	/****************************************
	 * 设置关闭按钮的监听器
	 * 
	 * @param closeListener 监听器
	 */
	public void setCloseListener(OnClickListener closeListener) {
		// Same rule as setOkListener: null is ignored, and the stored value is reattached whenever
		// bindKeys runs.
		if (closeListener != null) {
			if (closeButton != null) {
				closeButton.setOnClickListener(closeListener);
			}
			
			this.closeListener = closeListener;
		}
	}
	
	/****************************************
	 * 重置键盘
	 * 
	 */
	public void reset() {
		// Empties and drops the keyboard, so a base-class buildLayout returns early until a
		// subclass inflates a new one. Stored listeners and maxLength are kept.
		if (keyboard != null) {
			keyboard.removeAllViews();
			keyboard = null;
		}
		
		editText = null;
		
		removeAllViews();
	}
	
	/****************************************
	 * 创建
	 * 
	 * @param context 上下文
	 * @param keyboardMode 键盘模式
	 * @param className 类名（当前未使用）
	 * @param initEditBox 是否需要初始化编辑框
	 */	
	public static ymEditBox create(Context context, int keyboardMode, String className, boolean initEditBox) {
		ymEditBox editBox = null;
		
		// Only MODE_STOCK gets the numeric box; MODE_LETTER, MODE_DEFAULT and unknown modes all
		// get the letter box.
		if (keyboardMode == MODE_STOCK) {
			editBox = createStock(context, className);
		} else if (keyboardMode == MODE_LETTER) {
			editBox = createLetter(context, className);
		} else {
			editBox = createLetter(context, className);
		}
		
		if (editBox != null) {
			// The layout is built first, and then the requested mode is recorded as passed. So
			// MODE_DEFAULT is reported by getKeyboardMode even though letter keys are shown.
			editBox.buildLayout(initEditBox);
			editBox.setKeyboardMode(keyboardMode);
		}
		
		return editBox;
	}	
}
