/*
 * Opens the share dialog for the loaded report. It passes the report's title and its HTML content
 * flattened to plain text by Html.fromHtml. It also passes the detail URL built from the report id
 * and the app logo decoded as a bitmap. With no report loaded, the click does nothing.
 */
package cn.galvizo.ui.eresearch;

import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;

class ArticleShareClickListener implements View.OnClickListener {
    final ERBlockAnalystArticle article;

    ArticleShareClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }
    
    @Override
    public void onClick(View v) {
        if (article.report != null) {
            article.showShareDialog(article.report.getTitle(), Html.fromHtml(article.report.getContent()).toString(), AppGlobal.getReportDetailUrl(article.report.getId()),BitmapFactory.decodeResource(article.getResources(), R.drawable.logo));
        }
    }
}
