/*
 * Logs an analytics event through AliveAgent when an article's like control is clicked. The event
 * is logged under the name "video", with the article id as object and a JSON extra built from the
 * author's userKey, sourceForFP and the article's challengeId().
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId
import com.syteno.android.alive.ui.adapter.ArticleAdapter
import com.syteno.android.alive.util.JsonUtils

internal object LikeClickTracker : ArticleAdapter.OnLikeClickListener {
    override fun onLikeClick(article: Article) {
        AliveAgent.logEvent("video", EventBuilder()
                .setPageID("114")
                .setActionID("97")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(AuthorAIChallengeId(article.userKey,
                        article.sourceForFP,
                        article.challengeId())))
                .build())
    }
}
