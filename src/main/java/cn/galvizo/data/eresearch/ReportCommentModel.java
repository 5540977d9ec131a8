/*
 * Top-level comment record with the same fields as ReportCommentBeforeModel. The only differences
 * are that the researcher id is a long and that it also holds a flattened list of the linked
 * earlier records. The object stores whatever the setters give it and does no checking of its own.
 * ReportCommentResponse.getDataList fills beforeList from the ReportCommentAppBefore chain each
 * time it is called.
 */
package cn.galvizo.data.eresearch;

import java.util.List;

public class ReportCommentModel {
	
	/**
	 * Declared long, so values wider than the int used in ReportCommentBeforeModel fit here.
	 */
	private long researcherId;
	
	private String researcher;
	
	private String avatorUrl;
	
	private int BelongId;
	
	private String title;
	
	private int ParentId;
	
	private int Depth;
	
	private String NodePath;
	
	private String comment;
	
	private String createTime;
	
	private int CommentId;
	
	/**
	 * Head of the linked chain of ReportCommentBeforeModel records, or null when there is none.
	 */
	private ReportCommentBeforeModel ReportCommentAppBefore;
	
	/**
	 * Stays null until ReportCommentResponse.getDataList or setBeforeList assigns it; getDataList
	 * replaces it with a new list of zero to six entries on every call.
	 */
	private List<ReportCommentBeforeModel> beforeList;

	public long getResearcherId() {
		return researcherId;
	}

	public void setResearcherId(long researcherId) {
		this.researcherId = researcherId;
	}

	public String getResearcher() {
		return researcher;
	}

	public void setResearcher(String researcher) {
		this.researcher = researcher;
	}

	public String getAvatorUrl() {
		return avatorUrl;
	}

	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}

	public int getBelongId() {
		return BelongId;
	}

	public void setBelongId(int belongId) {
		BelongId = belongId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public int getDepth() {
		return Depth;
	}

	public void setDepth(int depth) {
		Depth = depth;
	}

	public String getNodePath() {
		return NodePath;
	}

	public void setNodePath(String nodePath) {
		NodePath = nodePath;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCommentId() {
		return CommentId;
	}

	public void setCommentId(int commentId) {
		CommentId = commentId;
	}

	public ReportCommentBeforeModel getReportCommentAppBefore() {
		return ReportCommentAppBefore;
	}

	public void setReportCommentAppBefore(
			ReportCommentBeforeModel reportCommentAppBefore) {
		ReportCommentAppBefore = reportCommentAppBefore;
	}

	public List<ReportCommentBeforeModel> getBeforeList() {
		return beforeList;
	}

	public void setBeforeList(List<ReportCommentBeforeModel> beforeList) {
		this.beforeList = beforeList;
	}
	
	
}
