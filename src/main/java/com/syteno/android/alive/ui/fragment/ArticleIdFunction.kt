/*
 * Maps an Article to its articleId, used by PopularFragment's refresh request.
 */
package com.syteno.android.alive.ui.fragment

import com.syteno.android.alive.model.Article

internal class ArticleIdFunction : Function1<Article, String> {
    override fun invoke(p1: Article): String {
        return p1.articleId
    }
}
