/*
 * Fills and shows a tag linking an article to its challenge, or hides the tag when it does not
 * apply. setData decides visibility from the challenge name, the end time and the article's rank.
 * It then picks a background that marks an ended challenge. Finally it installs a click handler
 * that opens the challenge's video list and logs an analytics event.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syteno.android.alive.R
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.PageFrom
import com.syteno.android.alive.statistics.bean.ChallengeArticle
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.util.ChallengeTimeHelper
import com.syteno.android.alive.util.JsonUtils

class ChallengeArticleLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.layout_challenge_article, this)
    }

    fun setData(article: Article) {
        // Without challenge info or a name the whole view is GONE, and no click listener is
        // installed on this call.
        if (article.challengeInfo == null || article.challengeInfo.name == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // endTime is multiplied by 1000, which treats it as seconds and converts it to
        // milliseconds before the check.
        val isEnded = ChallengeTimeHelper.isEnd(1000L * article.challengeInfo.endTime)
        findViewById<TextView>(R.id.tv_challenge_name).text = article.challengeInfo.name
        // The "No." label and its divider appear only for a positive rank. A rank of 0 or below
        // collapses both.
        if (article.challengeRank > 0) {
            findViewById<TextView>(R.id.tv_no).visibility = View.VISIBLE
            findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no).text =
                context.getString(R.string.no, article.challengeRank)
        } else {
            findViewById<TextView>(R.id.tv_no).visibility = View.GONE
            findViewById<View>(R.id.view_divider).visibility = View.GONE
        }
        visibility = View.VISIBLE
        // An ended challenge stays visible only when the article holds a rank. An ended challenge
        // without a rank hides the view. An ongoing challenge always shows the active background,
        // whatever the rank.
        if (isEnded) {
            if (article.challengeRank > 0) {
                setBackgroundResource(R.drawable.bg_round_article_challenge_end)
            } else {
                visibility = View.GONE
            }
        } else {
            setBackgroundResource(R.drawable.bg_round_article_challenge)
        }
        // Setting the listener replaces any previous one, so a recycled view always opens the
        // article passed most recently.
        setOnClickListener {
            Intents.toChallengeVideoList(
                context,
                true,
                true,
                article.challengeInfo.challengeId,
                true,
                article.articleId.toInt(),
                article.challengeInfo.name
            )
            // Logs action "256" under "challenge", with the challenge id and the article id (as
            // Int) serialized to JSON as the extra.
            AliveAgent.logEvent(
                "challenge",
                EventBuilder()
                    .setPageID(PageFrom.getPageId(context))
                    .setActionID("256")
                    .setExtra(
                        JsonUtils.toJson(
                            ChallengeArticle(
                                article.challengeInfo.challengeId,
                                article.articleId.toInt()
                            )
                        )
                    )
                    .build()
            )
        }
    }

}
