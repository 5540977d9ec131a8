/*
 * Gates the collect action on the shown report by login state. Guests get a login block whose back
 * target is this article. Logged-in users call collectReport with the current report's id.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;

class ArticleLoginClickListener implements View.OnClickListener {
    final ERBlockAnalystArticle article;

    ArticleLoginClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }


    @Override
    public void onClick(View v) {
        if (!UserSession.getInstance(article.context).isLoggedIn()) {
            ERBlockLogin block = (ERBlockLogin) article.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
            block.m_blockBack = article;
            article.AddBlock(block);
            block.setSelection(block.m_rlUser);
        } else {
            // With no report loaded there is no id to collect, so the click does nothing.
            if (article.report != null) {
                article.collectReport(article.report.getId());
            }
        }
    }
}
