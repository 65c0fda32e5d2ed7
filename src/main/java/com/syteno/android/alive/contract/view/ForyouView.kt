/*
 * View contract for an article feed: a first load brings articles with an optional TTCAD, an
 * optional ChallengeCard list and an Int count, later loads bring articles only, and failures pass
 * the Throwable.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.response.TTCAD
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeCard

interface ForyouView : BaseView{
    /**
     * adConf and cards are nullable, so either may be missing on a first load.
     */
    fun displayArticleList(list: List<Article>, adConf: TTCAD?, cards: List<ChallengeCard>?, surplusPickNum: Int)
    fun displayMoreArticleList(list: List<Article>)
    fun displayError(e: Throwable)
}
