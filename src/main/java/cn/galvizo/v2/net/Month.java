/*
 * Twelve month constants, each carrying a Chinese name, an English name, a three-letter
 * abbreviation and a zero-based index; DateUtils.getMonthName reads the Chinese name.
 */
package cn.galvizo.v2.net;

enum Month {

	JANUARY("一月", "January", "Jan",0), 
	FEBRUARY("二月", "February", "Feb",1), 
	MARCH("三月", "March", "Mar",2), 
	APRIL("四月", "April", "Apr",3), 
	MAY("五月", "May", "May",4), 
	JUNE("六月", "June", "Jun",5), 
	JULY("七月", "July", "Jul",6), 
	AUGUST("八月", "August", "Aug",7), 
	SEPTEMBER("九月", "September", "Sep",8), 
	OCTOBER("十月", "October", "Oct",9), 
	NOVEMBER("十一月", "November", "Nov",10), 
	DECEMBER("十二月", "December", "Dec",11);

	String chineseName;
	String englishName;
	String abbreviation;
	/**
	 * Runs from 0 for JANUARY to 11 for DECEMBER, the same numbering as Calendar.MONTH, e.g. MARCH
	 * is 2.
	 */
	int index;

	Month(String chineseName, String englishName, String abbreviation,int index) {
		this.chineseName = chineseName;
		this.englishName = englishName;
		this.abbreviation = abbreviation;
		this.index = index;
	}

	public String getChineseName() {
		return chineseName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public int getIndex() {
		return index;
	}

}
