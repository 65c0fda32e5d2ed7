/*
 * Logs a "share" statistics event when an article's download button is clicked, with page 112,
 * action 94, the article id as the object and a JSON extra holding only the author's userKey. The
 * object keeps no state, so every ArticleAdapter can share it.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Author
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal object DownloadClickLogger : ArticleAdapter.OnDownloadClickListener {
    override fun onDownloadClick(article: Article) {
        val extra: String =
            JsonUtils.toJson(
                Author(article.userKey)
            )
        AliveAgent.logEvent(
            "share",
            EventBuilder()
                .setPageID("112")
                .setActionID("94")
                .setObjectID(article.articleId)
                .setExtra(extra)
                .build()
        )
    }
}
