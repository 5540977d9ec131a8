/*
 * Shows one goods entry as a clickable row, inflated with a name label, a CTrlPriceArea and an
 * arrow view. setGoods formats the goods' figures through a QuoteCell into the price area's
 * change, value and percent texts. It picks the arrow background from the sign of the change text.
 * It keeps only the ID and name in its own goods field, which YStockItemClickListener reads on
 * click.
 */
package cn.galvizo.ctrl.ystock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.QuoteCell;

public class YStockHorizontalPriceAreaItem extends LinearLayout{
	private OnClickListener clickListener = new YStockItemClickListener(this);
	
 
	protected TextView nameView = null;
	protected CGoods goods = null;
	
	protected CTrlPriceArea priceArea = null;
	
	/**
	 * This stays -1 until setPosition is called.
	 */
	protected int position = -1;
	
	/**
	 * This item's arrow. setGoods looks it up again.
	 */
	public TextView arrowView = null;

	public YStockHorizontalPriceAreaItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public YStockHorizontalPriceAreaItem(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.ystock_horizontal_pricearea_item, this);
		
		nameView = (TextView) findViewById(R.id.goods_name);
		priceArea = (CTrlPriceArea) findViewById(R.id.goods_pricearea);
		arrowView = (TextView) findViewById(R.id.goods_arrow);
		setOnClickListener(clickListener);
	}
	
	public void setGoods(CGoods goods){
		// Null goods leave everything unchanged; goods with a null or empty name still replace the
		// stored copy but update no views.
		if(goods != null){
			this.goods = new CGoods(goods.m_nGoodsID,goods.m_strName);
			
			QuoteCell cell = new QuoteCell(new Paint());
	 
			if (goods.m_strName != null && goods.m_strName.length() > 0){
				cell.market = goods.m_nGoodsID;				
				
				cell.base = goods.m_nClose;

				if(nameView != null){
					cell.type = -1;
					nameView.getPaint().setFakeBoldText(true);
					nameView.setText(goods.m_strName);
				}
					
				if(priceArea != null){
					cell.type = 41;
					cell.value = goods.GetValue(cell.type);					
					String strtext = cell.getText();					
					priceArea.setChangeText(strtext);
					
					View arrow = findViewById(R.id.goods_arrow);
					// Any '-' in the change text gives the fall arrow; exactly "0.0" or "0.00"
					// gives a white background; any other text gives the rise arrow. So "-0.15"
					// falls and "0.15" rises.
					if(arrow != null){     	
				    	if(strtext.indexOf('-') >=0){ 	
				    			arrow.setBackgroundResource(R.drawable.ystock_fall_arrow);
				    	}else if(strtext.equals("0.0") || strtext.equals("0.00")){
				    			arrow.setBackgroundColor(Color.WHITE);	
				    	}else{
				    			arrow.setBackgroundResource(R.drawable.ystock_rise_arrow);
				    	}		
					}
					
					cell.type = 2;
					cell.value = goods.m_nPrice;
					priceArea.setValueText(cell.getText());
					
					cell.type = 42;
					cell.value = goods.GetValue(cell.type);	
					priceArea.setPercentText(cell.getText());
				}
				priceArea.requestLayout();
			}
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
