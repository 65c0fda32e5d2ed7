package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Article

interface PopularView : BaseView{

    /**
     * The three list callbacks share one signature; only the method name tells them apart.
     */
    fun displayArticle(articleList: MutableList<out Article>)

    fun displayError()

    fun displayAppendArticle(articleList: MutableList<out Article>)

    fun displayUpArticle(articleList: MutableList<out Article>)
}
