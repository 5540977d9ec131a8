/*
 * Page of comment results: a list of ReportCommentModel plus a total count.
 */
package cn.galvizo.data.eresearch;

import java.util.ArrayList;
import java.util.List;

public class ReportCommentResponse{
	
	private List<ReportCommentModel> DataList;
	
	private int TotalCount;

	/**
	 * Each call rebuilds beforeList for every item by walking its chain, up to six entries. For
	 * example, chain A→B→C gives [A, B, C]. A chain of eight records stops after the sixth, once
	 * index reaches 5. A null DataList is returned unchanged.
	 */
	public List<ReportCommentModel> getDataList() {
		if(null!=DataList){
			for(ReportCommentModel m:DataList){
				int index=0;
				ReportCommentBeforeModel bf=m.getReportCommentAppBefore();
				List<ReportCommentBeforeModel> bfl=new ArrayList<ReportCommentBeforeModel>();
				
				if(null!=bf){
					bfl.add(bf);
				}
				
				while(bf!=null&&index<5){
					bf=bf.getReportCommentAppBefore();
					if(bf!=null){
						bfl.add(bf);
					}
					index++;
				}
				m.setBeforeList(bfl);
			}
		}
		return DataList;
	}

	public void setDataList(List<ReportCommentModel> dataList) {
		DataList = dataList;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	
}
