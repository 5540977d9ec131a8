/*
 * Holds one title entry whose url, id, title, abstract and date are fixed at construction. Its
 * sort order and image URL are set afterwards by parsers and default to 0 and an empty string.
 */
package cn.galvizo.data;

public class CInfoTitle {
	private String url;
	private String id;
	private String title;
	private String abstractTitle;
	private String date;
	
	private int m_nsortOrder = 0;
	private String m_ImageUrl= "";
	
	/**
	 * The titleType argument is stored as the title, which getTitle and toString return.
	 */
	public CInfoTitle(String titleUrl, String titleId, 
			String titleType, String titleAbstract, String titleDate) {
		super();
		this.url = titleUrl;
		this.id = titleId;
		this.title = titleType;
		this.abstractTitle = titleAbstract;
		this.date = titleDate;
	}
	
	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	public String getAbstractTitle(){
		return abstractTitle;
	}
	
	public String getDate() {
		return date;
	}
	
	@Override
	public String toString() {
		return title;
	}
	
	public void setSortOrder(int order){
		m_nsortOrder = order;
	}
	
	public int getSortOder(){
		return m_nsortOrder;
	}
	
	public String getImageUrl() {
		return m_ImageUrl;
	}

	public void setImageUrl(String url) {
		m_ImageUrl=url;
	}
}
