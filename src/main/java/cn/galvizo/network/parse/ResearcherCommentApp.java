/*
 * Plain holder for one comment entry, with private fields reached only through getters and
 * setters. Unlike the other models here, it does not extend BaseModel and has no parse method, so
 * its setters are its only methods that change its fields.
 */
package cn.galvizo.network.parse;

public class ResearcherCommentApp
{
	/**
	 * belongId and researcherId are long, while CommentId and ParentId are int, so an id above
	 * Integer.MAX_VALUE fits only the long fields.
	 */
	private long belongId;
	private int CommentId;
	private int ParentId;
	/**
	 * ParentId, Depth and NodePath are stored independently; no method here checks that they agree
	 * with one another.
	 */
	private int Depth;
	private String NodePath;
	private String comment;
	private String createTime;
	private String ParentComment;
	private String ParentResearcher;
	private long researcherId;
	private String researcher;
	private String avatorUrl;
	

	public long getResearcherId()
	{
		return researcherId;
	}

	public void setResearcherId(long researcherId)
	{
		this.researcherId = researcherId;
	}

	public String getResearcher()
	{
		return researcher;
	}

	public void setResearcher(String researcher)
	{
		this.researcher = researcher;
	}

	public String getAvatorUrl()
	{
		return avatorUrl;
	}

	public void setAvatorUrl(String avatorUrl)
	{
		this.avatorUrl = avatorUrl;
	}

	public int getParentId()
	{
		return ParentId;
	}

	public void setParentId(int parentId)
	{
		ParentId = parentId;
	}

	public int getDepth()
	{
		return Depth;
	}

	public void setDepth(int depth)
	{
		Depth = depth;
	}

	public String getNodePath()
	{
		return NodePath;
	}

	public void setNodePath(String nodePath)
	{
		NodePath = nodePath;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getCreateTime()
	{
		return createTime;
	}
	
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public int getCommentId()
	{
		return CommentId;
	}

	public void setCommentId(int commentId)
	{
		CommentId = commentId;
	}

	public String getParentComment()
	{
		return ParentComment;
	}

	public void setParentComment(String parentComment)
	{
		ParentComment = parentComment;
	}

	public String getParentResearcher()
	{
		return ParentResearcher;
	}

	public void setParentResearcher(String parentResearcher)
	{
		ParentResearcher = parentResearcher;
	}

	public long getBelongId()
	{
		return belongId;
	}

	public void setBelongId(long belongId)
	{
		this.belongId = belongId;
	}
}
