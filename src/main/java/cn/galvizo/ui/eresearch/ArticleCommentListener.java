/*
 * Opens a comment block on click: it is switched in from the article block, gets the article
 * report's id when a report is loaded, and has the article set as its back block before being
 * added.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class ArticleCommentListener implements View.OnClickListener {
	final ERBlockAnalystArticle article;

	ArticleCommentListener(ERBlockAnalystArticle erBlockAnalystArticle) {
		article = erBlockAnalystArticle;
	}

	@Override
	public void onClick(View v) {
		ERBlockAnalystComment comment = (ERBlockAnalystComment)article.SwitchBlock(R.layout.eresearch_analyst_comment, R.id.c_block);
		if(article.report != null)
		{
			comment.setAnalystId(article.report.getId());
		}
		comment.m_blockBack = article;
		article.AddBlock(comment);
	}
}
