package cn.galvizo.v2.bean;

/**
 * One [key|value] item of a HisFoundData publication.
 */
public class HisFoundItem {

	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
