/*
 * Plain data holder for one comment record: author id, name and avatar URL, title, comment text,
 * creation time, comment id, and the BelongId, ParentId, Depth and NodePath values. It can point
 * to one more record of its own type, so several records form a singly linked chain.
 * ReportCommentModel holds the head of such a chain, and ReportCommentResponse.getDataList turns
 * the chain into a list.
 */
package cn.galvizo.data.eresearch;

public class ReportCommentBeforeModel {

	/**
	 * Stored as int here, while ReportCommentModel keeps the same value as a long.
	 */
	private int researcherId;
	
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
	 * Next record in the chain, or null at its end; getDataList follows this link at most five
	 * times past the head, so it collects at most six records.
	 */
	private ReportCommentBeforeModel ReportCommentAppBefore;

	public int getResearcherId() {
		return researcherId;
	}

	public void setResearcherId(int researcherId) {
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
}
