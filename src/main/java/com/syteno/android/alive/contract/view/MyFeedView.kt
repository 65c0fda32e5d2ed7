/*
 * View contract that receives Article lists through showArticleList or showMoreArticleList, and an
 * argument-free showError on failure.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Article

interface MyFeedView: BaseView {
    fun showArticleList(list: List<Article>)
    fun showMoreArticleList(list: List<Article>)
    fun showError()
}
