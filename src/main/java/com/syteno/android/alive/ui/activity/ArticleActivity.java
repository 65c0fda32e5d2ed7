/*
 * Shows one article in a RecyclerView, found either by a plain id from intent extras or saved
 * state, or by an encrypted id taken from a VIEW intent's data URI. onCreate registers with
 * EventBus (unregistered in onDestroy), shows a sign-up dialog when the user is not logged in,
 * restores the ids, and then either builds the adapter or hands the intent to onNewIntent. Each
 * refresh, run on every resume and on each VIEW intent, fetches the article through
 * InternalService on SchedulerPolicy's schedulers. It stores the returned id in articleId and
 * replaces the adapter's list with that single article. Main-thread EventBus subscribers pass
 * comment, deletion and modification events on to the adapter.
 */
package com.syteno.android.alive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.event.ArticleEvent;
import com.syteno.android.alive.model.event.CommentEvent;
import com.syteno.android.alive.model.event.DeleteArticleEvent;
import com.syteno.android.alive.model.event.DeleteCommentEvent;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleActivity extends NewBaseArticleActivity {

  @BindView(R.id.single_article_entry_article_list)
  RecyclerView rvArticleList;
  @BindView(R.id.tv_hint)
  TextView tvHint;

  private ArticleAdapter articleAdapter;

  /**
   * Plain id of the shown article, from extras or saved state; cleared when a VIEW intent arrives
   * and overwritten with the id each successful fetch returns.
   */
  private String articleId;
  /**
   * Last path segment of a VIEW intent's URI, used only while articleId is empty.
   */
  private String encryptedArticleId;
  /**
   * Passed to setCurrentUserKey and kept across recreation in onSaveInstanceState.
   */
  private String fromUserKey;

  /**
   * These extra keys are also the saved-state keys in onSaveInstanceState, so onCreate reads both
   * sources the same way.
   */
  public static void startActivityWithArticleId(String articleId, String fromUserKey, Context context) {
    Intent intent = new Intent(context, ArticleActivity.class);
    intent.putExtra("extra_article_activity_article_id", articleId);
    intent.putExtra("extra_article_activity_from_user_key", fromUserKey);
    context.startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCommentEvent(CommentEvent event) {
    articleAdapter.updateArticleComment(event.getArticleId(), event.getCommentId(), event.getUserName(), event.getUserKey(), event.getComment(), event.getAddHeatScore(), event.getParentId());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article);

    // setup toolbar with text TOOLBAR_TITLE_VIDEO
    setupToolbarText(getString(R.string.toolbar_title_video));

    EventBus.getDefault().register(this);

    // The dialog's button opens the splash screen and finishes this activity; setup below still
    // runs while the dialog is shown.
    if (!PrefHelper.getInstance().isLoggedIn()) {
      setDialog(UIUtils.showSignUpFirstDialog(ArticleActivity.this,
              new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  SplashScreenActivity.startActivity(ArticleActivity.this);
                  finish();
                }
              }));
    }

    if (savedInstanceState == null) {
      articleId = getIntent().getStringExtra("extra_article_activity_article_id");
      fromUserKey = getIntent().getStringExtra("extra_article_activity_from_user_key");
    } else {
      articleId = savedInstanceState.getString("extra_article_activity_article_id");
      fromUserKey = savedInstanceState.getString("extra_article_activity_from_user_key");
    }

    // With no plain id, the launch intent goes to onNewIntent, which either takes an encrypted id
    // from a VIEW URI or shows the hint instead of the list.
    if (TextUtils.isEmpty(articleId)) {
      onNewIntent(getIntent());
    } else {
      // The adapter must exist before onResume calls requestDataRefresh, whose callbacks write
      // into it.
      clearPreparingContent();
      setCurrentUserKey(fromUserKey);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteArticleEvent(DeleteArticleEvent event) {
    articleAdapter.deleteArticle(event.getArticleId());
    // Checked after the removal, so the activity closes once the adapter is down to a single item.
    if (articleAdapter.getItemCount() == 1) {
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteCommentEvent(DeleteCommentEvent event) {
    articleAdapter.deleteComment(event.getArticleId(), event.getCommentId(), event.getReduceHeatScore());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onModifyArticleEvent(ArticleEvent event) {
    articleAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onNetworkError() {
    // A network error swaps the list for the hint text and disables swipe refresh.
    getOrCreateUploadEntry(true);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    String action = intent.getAction();
    String data = intent.getDataString();

    if (Intent.ACTION_VIEW.equals(action) && data != null) {
      // last path segment without the query part
      encryptedArticleId = data.substring(data.lastIndexOf("/") + 1).split("\\?")[0];
      // Cleared so requestDataRefresh takes the encrypted path and does not reload a stale plain
      // id.
      articleId = null;
      clearPreparingContent();
      requestDataRefresh();
    } else {
      getOrCreateUploadEntry(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (articleAdapter != null) {
      // -1 clears the visible position while paused; a later successful fetch sets it back to 0
      // only if the user has resumed.
      articleAdapter.updateVisibleItemPosition(-1);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshing on every resume re-fetches the article each time the screen returns.
    requestDataRefresh();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("extra_article_activity_article_id", articleId);
    outState.putString("extra_article_activity_from_user_key", fromUserKey);
  }

  @Override
  protected void requestDataLoad() {
    // Load-more only sets the adapter's loading flag; no further request is made here.
    articleAdapter.updateLoadingState(true);
  }

  @Override
  protected void requestDataRefresh() {
    super.requestDataRefresh();

    // The plain id takes priority, and parseInt needs it to be numeric. Because each successful
    // fetch stores the returned id, refreshes after an encrypted load use the plain-id path.
    if (!TextUtils.isEmpty(articleId)) {
      checkStoragePermission(Integer.parseInt(articleId));
    } else if (!TextUtils.isEmpty(encryptedArticleId)) {
      discardUploadEntry(encryptedArticleId);
    }
    enableAutoLoadMore(rvArticleList);
  }

  /**
   * Fetches by numeric id. On success it turns off the refresh indicator and loading state and
   * shows a one-element list. On error it only turns off the indicators, so the previous list
   * stays.
   */
  @SuppressLint("CheckResult")
  private void checkStoragePermission(int articleId) {
    InternalService.getVideo(articleId)
            .compose(SchedulerPolicy.apply())
            .subscribe(article -> {
              onRefreshingStateChanged(false);

              articleAdapter.updateLoadingState(false);
              ArticleActivity.this.articleId = article.articleId;
              List<Article> articles = new ArrayList<>();
              articles.add(article);
              articleAdapter.updateArticleList(articles);

              // A response can arrive after onPause has cleared the visible position, so position
              // 0 is set only while the user is resumed.
              if (isUserResumed()) {
                articleAdapter.updateVisibleItemPosition(0);
              }
            }, throwable -> {
              onRefreshingStateChanged(false);

              articleAdapter.updateLoadingState(false);
            });
  }

  /**
   * Same flow as checkStoragePermission but keyed by the encrypted id; storing the returned
   * articleId switches later refreshes to the plain-id request.
   */
  @SuppressLint("CheckResult")
  private void discardUploadEntry(String encryptedArticleId) {
    InternalService.getVideoEncrypted(encryptedArticleId)
            .compose(SchedulerPolicy.apply())
            .subscribe(article -> {
              onRefreshingStateChanged(false);

              articleAdapter.updateLoadingState(false);
              ArticleActivity.this.articleId = article.articleId;
              List<Article> articles = new ArrayList<>();
              articles.add(article);
              articleAdapter.updateArticleList(articles);

              if (isUserResumed()) {
                articleAdapter.updateVisibleItemPosition(0);
              }
            }, throwable -> {
              onRefreshingStateChanged(false);

              articleAdapter.updateLoadingState(false);
            });
  }

  private void clearPreparingContent() {
    // A new adapter drops any list already shown; it is attached to rvArticleList at the end of
    // this method.
    articleAdapter = new ArticleAdapter(this, true);
    articleAdapter.setOnArticleClickListener(this);
    // Download and like clicks only log a "share" analytics event with fixed page and action ids;
    // the like event adds source and challenge data to the JSON extra.
    articleAdapter.setOnDownloadClickListener(article ->
        AliveAgent.logEvent("share", new EventBuilder()
                .setPageID("106")
                .setActionID("94")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(new Author(article.userKey)))
                .build()));
    articleAdapter.setOnLikeClickListener(article ->
        AliveAgent.logEvent("share", new EventBuilder()
                .setPageID("106")
                .setActionID("97")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(new AuthorAIChallengeId(article.userKey, article.sourceForFP, article.challengeId())))
                .build()));

    // Returning false from supportsPredictiveItemAnimations makes RecyclerView skip its pre-layout
    // pass for predictive item animations.
    LinearLayoutManager layoutManager = new LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false) {
      @Override
      public boolean supportsPredictiveItemAnimations() {
        return false;
      }
    };

    rvArticleList.setLayoutManager(layoutManager);
    rvArticleList.setAdapter(articleAdapter);
    rvArticleList.setItemAnimator(new ArticleItemAnimator());
  }

  /**
   * true shows the hint, hides the list and disables swipe refresh; false does the reverse. Every
   * caller here passes true.
   */
  private void getOrCreateUploadEntry(boolean isDiscard) {
    if (isDiscard) {
      tvHint.setVisibility(View.VISIBLE);
      rvArticleList.setVisibility(View.GONE);
      srlSwipeRefreshLayout.setEnabled(false);
    } else {
      tvHint.setVisibility(View.GONE);
      rvArticleList.setVisibility(View.VISIBLE);
      srlSwipeRefreshLayout.setEnabled(true);
    }
  }

  @Override
  protected String getScreenName() {
    return "SingleArticleScreen";
  }
}
