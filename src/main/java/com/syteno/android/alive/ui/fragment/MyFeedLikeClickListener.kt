/*
 * Logs a "video" analytics event when a feed article's like control is clicked, carrying the
 * article id and a JSON extra. The single instance holds no state, so it is shared.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal class MyFeedLikeClickListener : ArticleAdapter.OnLikeClickListener {

    companion object {

        val instance = MyFeedLikeClickListener()
    }

    override fun onLikeClick(article: Article) {
        AliveAgent.logEvent("video", EventBuilder()
            .setPageID("112")
            .setActionID("97")
            .setObjectID(article.articleId)
            .setExtra(JsonUtils.toJson(AuthorAIChallengeId(article.userKey, article.sourceForFP, article.challengeId())))
            .build()
        )
    }
}
