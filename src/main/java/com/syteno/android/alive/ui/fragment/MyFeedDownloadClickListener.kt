/*
 * Logs an analytics event named "share" when a feed article's download control is clicked, tagged
 * with the article id and a JSON extra built from the author's user key.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Author
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal class MyFeedDownloadClickListener : ArticleAdapter.OnDownloadClickListener {

    companion object {

        /**
         * Holds no state, so the fragment passes this single instance to its adapter rather than
         * creating a new listener.
         */
        val instance = MyFeedDownloadClickListener()
    }

    override fun onDownloadClick(article: Article) {
        AliveAgent.logEvent("share", EventBuilder()
            .setPageID("112")
            .setActionID("94")
            .setObjectID(article.articleId)
            .setExtra(JsonUtils.toJson(Author(article.userKey)))
            .build()
        )
    }
}
