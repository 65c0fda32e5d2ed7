/*
 * Logs an analytics event through AliveAgent when an article's download control is clicked. The
 * event is logged under the name "share", with the article id as object and the author's userKey
 * serialized to JSON as extra.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Author
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal object DownloadClickTracker : ArticleAdapter.OnDownloadClickListener {
    override fun onDownloadClick(article: Article) {
        AliveAgent.logEvent("share", EventBuilder()
                .setPageID("114")
                .setActionID("94")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(Author(article.userKey)))
                .build()
        )
    }
}
