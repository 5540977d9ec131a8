/*
 * Carries one push notification across Android component boundaries as a Parcelable. It holds the
 * message type, the owning item id, title, creation time, analyst id and name, and report type.
 * writeToParcel and CREATOR.createFromParcel must write and read the seven values in the same
 * order, because a Parcel stores them by position and not by name.
 */
package cn.galvizo.network.parse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务端返回的soket推送数据
 */
public class PushInfoModel implements Parcelable {

	private int Type;// 推送消息的类型
	private long BelongId;// 所属
	private String BelongTitle;// 内容
	private long ResearcherId;// 分析师ID
	private String Researcher;// 分析师
	private String BelongCreateTime;// 消息发布时间
	private int reportType;// 报告类型

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public long getBelongId() {
		return BelongId;
	}

	public void setBelongId(long belongId) {
		BelongId = belongId;
	}

	public long getResearcherId() {
		return ResearcherId;
	}

	public void setResearcherId(long researcherId) {
		ResearcherId = researcherId;
	}

	public String getResearcher() {
		return Researcher;
	}

	public void setResearcher(String researcher) {
		Researcher = researcher;
	}

	public String getBelongTitle() {
		return BelongTitle;
	}

	public void setBelongTitle(String belongTitle) {
		BelongTitle = belongTitle;
	}

	public String getBelongCreateTime() {
		return BelongCreateTime;
	}

	public void setBelongCreateTime(String belongCreateTime) {
		BelongCreateTime = belongCreateTime;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	/**
	 * Zero states that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is time, item id, title, analyst name, analyst id, type, then report type. A
		// new field must be added at the same position in createFromParcel.
		dest.writeString(BelongCreateTime);
		dest.writeLong(BelongId);
		dest.writeString(BelongTitle);
		dest.writeString(Researcher);
		dest.writeLong(ResearcherId);
		dest.writeInt(Type);
		dest.writeInt(reportType);
		
	}
	
	public static final Parcelable.Creator<PushInfoModel> CREATOR = new Creator<PushInfoModel>() {
		// Called when a parcel is read back into a typed array of these objects.
		@Override
		public PushInfoModel[] newArray(int size) {
			return new PushInfoModel[size];
		}
		
		@Override
		public PushInfoModel createFromParcel(Parcel source) {
			PushInfoModel result = new PushInfoModel();
			result.setBelongCreateTime(source.readString());
			result.setBelongId(source.readLong());
			result.setBelongTitle(source.readString());
			result.setResearcher(source.readString());
			result.setResearcherId(source.readLong());
			result.setType(source.readInt());
			result.setReportType(source.readInt());
			return result;
		}
	};

}
