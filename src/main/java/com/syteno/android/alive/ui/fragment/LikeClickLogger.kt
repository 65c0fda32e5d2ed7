/*
 * Logs a "video" statistics event when an article is liked, with page 112, action 97 and the
 * article id as the object. A JSON extra carries the author's userKey, sourceForFP and
 * challengeId(). The object keeps no state, so one instance serves every adapter.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal object LikeClickLogger : ArticleAdapter.OnLikeClickListener {
    override fun onLikeClick(article: Article) {
        // challengeId() is sent as is, unlike the 0-or-1 flag that ForyouFragment.onAnalyze
        // derives from it.
        val extra: String = JsonUtils.toJson(
            AuthorAIChallengeId(
                article.userKey,
                article.sourceForFP,
                article.challengeId()
            )
        )
        AliveAgent.logEvent(
            "video",
            EventBuilder()
                .setPageID("112")
                .setActionID("97")
                .setObjectID(article.articleId)
                .setExtra(extra)
                .build()
        )
    }
}
