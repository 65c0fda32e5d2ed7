package com.syteno.android.alive.util

import android.content.Context
import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.Message
import com.syteno.android.alive.model.event.UploadEvent
import com.syteno.android.alive.repository.service.AliveService
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class ArticleStateManager {
    companion object {
        @JvmStatic
        val instance: ArticleStateManager
            get() = Holder.articleStateManager
    }

    object Holder {
        val articleStateManager = ArticleStateManager()
    }

    private var queryDisposable: Disposable? = null

    fun queryArticleState() {
        // Cancel any earlier query first, so only one polling loop runs at a time and calling this
        // again restarts the check.
        val previousDisposable = queryDisposable
        if (previousDisposable != null && !previousDisposable.isDisposed) {
            previousDisposable.dispose()
        }
        queryDisposable = AliveService.tryGetArticleList("userList", "",0, true)
                .map { it.filter { article -> article.articleState == 0 } }
                .doOnNext { articles ->
                    // With no article in state 0 there is nothing to poll, so the cleanup below
                    // runs straight away.
                    val article = articles.firstOrNull() ?: return@doOnNext
                    // Poll every 5 seconds until the article has a state
                    var state = 0
                    // This loop has no limit on tries. It blocks the worker thread until the
                    // server reports a non-zero state.
                    while (state == 0) {
                        TimeUnit.SECONDS.sleep(5)
                        state = AliveService.getArticleState(article.articleId)
                                .blockingFirst()
                                .state
                    }
                    article.articleState = state
                }
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    // This runs after a non-zero state arrived or when no article is preparing. It clears the preparing
                    // entries and notifies both URIs so their observers reload.
                    Article.deletePreparingArticle()
                    Message.deletePreparingMessage()
                    val appContext: Context = AppDelegate.getAppContext()
                    appContext.contentResolver.notifyChange(Message.CONTENT_URI, null, true)
                    appContext.contentResolver.notifyChange(Article.CONTENT_URI.buildUpon().appendPath("userList").build(), null, true)
                    EventBus.getDefault().post(UploadEvent(1))
                }, {
                    // errors are ignored
                })
    }
}
