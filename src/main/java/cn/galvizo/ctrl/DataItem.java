/*
 * Holds one list entry's display state: title, position, visibility, selection, enabled flag and
 * text size. It also holds an optional map of extra values, which are read back through typed
 * getters. These getters return a fallback value instead of null when the map or the key is
 * absent.
 */
package cn.galvizo.ctrl;

import java.util.HashMap;

public class DataItem{
	
	/**
	 * Default size used by the no-argument constructor; the two-argument constructor replaces it.
	 */
	int textSize	= 12;
	boolean selected	= false;
	boolean enabled	= false;

	String title	= null;
	int position	= -1;
	boolean visible	= false;
	HashMap<String, Object> extras	= null;
	
	public DataItem(){		
	}
	
	public DataItem(HashMap<String, Object> hashmap, int size){
		extras	= hashmap;
		textSize= size;
	}
	
	public int getTextSize(){
		return textSize;
	}
	
	public void setTextSize(int value){
		this.textSize	= value;
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		this.title=title;
	}
	/**
	 * 获取标题
	 */
	public String getTitle(){
		return this.title;
	}
	/**
	 * 设置序数
	 */
	public void setPosition(int position){
		this.position=position;
	}
	/**
	 * 获取序数
	 */
	public int getPosition(){
		return this.position;
	}	
	/**
	 * 设置是否可见
	 */
	public void setVisible(boolean visiable){
		this.visible=visiable;
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	/**
	 * With no map set, a new empty map is returned each time, so entries put into that result are
	 * not kept.
	 */
	public HashMap<String, Object> getExtras(){
		return extras==null? new HashMap<String, Object>():extras;
	}
	
	public void setExtras(HashMap<String, Object> hashMap){
		this.extras=hashMap;
	}
	/**
	 * 获取键值
	 */
	public String getExtra(String key){
		// With no map the result is the empty string; with a map that lacks the key it is "---". A
		// stored value that is not a String makes the cast throw ClassCastException.
		String _exStr="";
		if(this.extras!=null){
			_exStr=(String) this.extras.get(key);
		}
		return _exStr==null? "---":_exStr;
	}
	/**
	 * 获取键值
	 */
	public int getIntExtra(String key){
		// Returns -1 both when there is no map and when the key is absent.
		Integer _exInt=-1;
		if(this.extras!=null){
			_exInt=(Integer) this.extras.get(key);
		}
		return _exInt==null? -1:_exInt;
	}
	/**
	 * 获取键值
	 */
	public Long getLongExtra(String key){
		// Returns 0 when there is no map or no value for the key; a stored Integer rather than a
		// Long makes the cast throw.
		Long _exInt=new Long(0);
		if(this.extras!=null){
			_exInt=(Long) this.extras.get(key);
		}
		return _exInt==null? new Long(0):_exInt;
	}

	public void setSelected(boolean selected) {
		this.selected	= selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled	= enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
