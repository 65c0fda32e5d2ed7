/*
 * View contract that receives Article lists through three separate callbacks, displayArticle,
 * displayAppendArticle and displayUpArticle, plus an argument-free displayError.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Article

interface PopularView : BaseView{

    fun displayArticle(articleList: List<Article>)

    fun displayError()

    fun displayAppendArticle(articleList: List<Article>)

    fun displayUpArticle(articleList: List<Article>)
}
