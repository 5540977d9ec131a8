/*
 * Holds one shared, static list of report models and a page number; addReports creates the list on
 * first use, optionally clears it, then appends, and reset sets page 1 and drops the list.
 */
package cn.galvizo;

import cn.galvizo.network.parse.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportCache
{
	public static List<ReportModel> reports;
	public static int currentPage = 1;
	
	public static List<ReportModel> getReports()
	{
		return reports;
	}
	
	public static void addReports( List<ReportModel> next,boolean clear )
	{
		if( null == reports)
		{
			reports = new ArrayList<ReportModel>();
		}
		if( clear )
		{
			reports.clear();
		}
		
		if( null != next )
		{
			reports.addAll( next );
		}
	}
	
	public static void reset()
	{
		currentPage = 1;
		reports = null;
	}
}
