/*
 * Shows and edits the comment thread of one article. onCreate reads the article id, the entry Y
 * position and the keyboard flag from the intent or saved state, builds the comment observer
 * (setupToolbar), the list and adapter (setupSwipeRefresh) and the send listener, then runs an
 * entry animation on the first frame. Comments never come back from the SyncAdapter calls
 * directly: the activity requests syncs, uploads and deletions, and the ContentObserver registered
 * in onResume on Comment.CONTENT_URI reloads the list from Comment when the store changes. Two
 * flags shared with that observer, pendingScrollToBottom and awaitingSendResult, carry a send's
 * follow-up into the next change.
 */
package com.syteno.android.alive.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.CommentAdapter;
import com.syteno.android.alive.ui.widget.SendCommentButton;
import com.syteno.android.alive.ui.widget.SummaryItemDecoration;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.List;

import timber.log.Timber;

/**
 * Receives list clicks from CommentAdapter and send clicks from SendCommentButton through the two
 * listener interfaces.
 */
public class CommentActivity extends BaseActivity
    implements
    CommentAdapter.OnCommentItemClickListener,
    SendCommentButton.OnSendClickListener {

  /**
   * These keys name both the intent extras and the saved-state entries, so onCreate reads either
   * source with one set of constants.
   */
  private static final String EXTRA_ARTICLE_ID =
      "extra_comment_activity_article_id";
  private static final String EXTRA_START_LOCATION_Y =
      "extra_drawing_start_location";
  private static final String EXTRA_SHOW_SOFT_KEYBOARD =
      "extra_show_soft_keyboard";

  @BindView(R.id.main_content)
  View vMainContent;

  @BindView(R.id.comment_entry_comment_list)
  RecyclerView rvComment;
  @BindView(R.id.comment_entry_no_comment_image)
  ImageView ivNoComment;

  @BindView(R.id.comment_entry_send_layout)
  LinearLayout llCommentSend;
  @BindView(R.id.comment_entry_send_edit_text)
  AppCompatEditText etComment;
  @BindView(R.id.comment_entry_send_button)
  SendCommentButton sctSend;

  /**
   * Created in setupToolbar during onCreate and registered only between onResume and onPause, so
   * list reloads happen only while the screen is in the foreground.
   */
  private ContentObserver commentObserver;

  private CommentAdapter commentAdapter;

  /**
   * Selects which comments are loaded, synced and uploaded, and whose article author may delete
   * others' comments; kept in the saved state so it survives recreation.
   */
  private String articleId;
  /**
   * Screen Y the entry animation grows from, used as the pivot of the vertical scale.
   */
  private int startLocationY;
  /**
   * Whether the keyboard opens once the send bar has slid in; defaults to true when the intent
   * lacks it.
   */
  private boolean showSoftKeyboard;

  // Auto scroll to bottom
  private boolean pendingScrollToBottom;

  // Awaiting response
  private boolean awaitingSendResult;

  /**
   * Starts the screen with its start Y, article id and keyboard flag, and cancels the transition
   * so the screen's own scale animation is the only one seen.
   */
  public static void startArticleDetailActivityFromLocation(
      int startLocationY, String articleId, boolean showSoftKeyboard,
      Activity activity) {
    Intent intent = new Intent(activity, CommentActivity.class);
    intent.putExtra(EXTRA_START_LOCATION_Y, startLocationY);
    intent.putExtra(EXTRA_ARTICLE_ID, articleId);
    intent.putExtra(EXTRA_SHOW_SOFT_KEYBOARD, showSoftKeyboard);
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0); // Avoid default animations
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment);

    // A fresh launch reads the intent; recreation reads the bundle written by onSaveInstanceState,
    // so the intent defaults apply only to the first launch.
    if (savedInstanceState == null) {
      articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
      startLocationY = getIntent().getIntExtra(EXTRA_START_LOCATION_Y, 0);
      showSoftKeyboard =
          getIntent().getBooleanExtra(EXTRA_SHOW_SOFT_KEYBOARD, true);
    } else {
      articleId = savedInstanceState.getString(EXTRA_ARTICLE_ID);
      startLocationY = savedInstanceState.getInt(EXTRA_START_LOCATION_Y);
      showSoftKeyboard =
          savedInstanceState.getBoolean(EXTRA_SHOW_SOFT_KEYBOARD);
    }

    // Order matters: setupToolbar creates commentObserver and setupSwipeRefresh creates
    // commentAdapter, both used by onResume right after onCreate; initObservers sets the scroll
    // flag so the first loaded comments are scrolled to the bottom.
    initObservers();
    setupToolbarText(getResources().getString(R.string.toolbar_title_comment));
    setupToolbar();
    setupSwipeRefresh();
    startCreatingVideo();

    // Waits for the first pre-draw so the view has its height, removes itself so it runs once,
    // then starts the entry animation; returning true lets that frame draw.
    vMainContent.getViewTreeObserver().addOnPreDrawListener(
        new ViewTreeObserver.OnPreDrawListener() {
          @Override public boolean onPreDraw() {
            vMainContent.getViewTreeObserver().removeOnPreDrawListener(this);
            scaleInMainContent(savedInstanceState);
            return true;
          }
        });
  }

  @Override protected void onPause() {
    super.onPause();
    getContentResolver().unregisterContentObserver(commentObserver);
  }

  /**
   * Reloads from the local store first so the list is current before any sync, then listens for
   * store changes and asks SyncAdapter for the comment list with an empty id and 0.
   */
  @Override protected void onResume() {
    super.onResume();
    if (commentAdapter != null) {
      commentAdapter.updateCommentList(Comment.getCommentList(articleId));
    }
    getContentResolver().registerContentObserver(Comment.CONTENT_URI, true,
        commentObserver);
    SyncAdapter.requestSyncCommentList(articleId, "", 0);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(EXTRA_ARTICLE_ID, articleId);
    outState.putInt(EXTRA_START_LOCATION_Y, startLocationY);
    outState.putBoolean(EXTRA_SHOW_SOFT_KEYBOARD, showSoftKeyboard);
  }

  /**
   * Slides the content down by its own height over 200 ms and only then finishes, with no system
   * transition; the isFinishing check skips the super call if the activity is already finishing
   * when the slide ends.
   */
  @Override public void onBackPressed() {
    // Set the back animation
    vMainContent.animate()
        .translationY(vMainContent.getHeight())
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            if (isFinishing()) return;
            CommentActivity.super.onBackPressed();
            overridePendingTransition(0, 0);
          }
        })
        .start();
  }

  /**
   * Lets the base swipe refresh start only when the list is already at its top.
   */
  @Override public boolean canSwipeRefreshChildScrollUp() {
    return rvComment.canScrollVertically(-1);
  }

  /**
   * Pull-to-refresh asks for comments continuing from the last stored comment id with -1; with no
   * stored comment it returns before calling the base refresh or SyncAdapter.
   */
  @Override protected void requestDataRefresh() {
    String nextCommentId = Comment.getLastCommentId(articleId);
    if (TextUtils.isEmpty(nextCommentId)) return;

    super.requestDataRefresh();
    SyncAdapter.requestSyncCommentList(articleId, nextCommentId, -1);
  }

  @Override protected void requestDataLoad() {
    // To do nothing in this Activity.
  }

  /**
   * Chooses between delete and report: the comment's author, or the article's author for anyone's
   * comment, gets a deletion confirmation whose callback requests the delete; any other signed-in
   * user gets a report dialog. For example, a signed-in article author clicking another user's
   * comment reaches the second branch and sees the deletion dialog. Incomplete comments and
   * signed-out users get nothing.
   */
  @Override public void onCommentClick(final Comment clickedComment) {
    if (clickedComment == null
        || TextUtils.isEmpty(clickedComment.userKey)
        || TextUtils.isEmpty(clickedComment.articleId)
        || TextUtils.isEmpty(clickedComment.commentId)) {
      return;
    }

    // Without login
    if (TextUtils.isEmpty(PrefHelper.getInstance().getUserKey())) {
      return;
    }

    // The comment belongs to current user
    if (clickedComment.userKey.equals(PrefHelper.getInstance().getUserKey())) {
      setDialog(UIUtils.showConfirmDeletionDialog(this, false,
          new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                               @NonNull DialogAction which) {
          SyncAdapter.requestDeleteComment(clickedComment.articleId,
              clickedComment.commentId);
            }
          }));
    } else {  // The comment belongs to others
      // Reads the article from the local store to compare its author key with the signed-in user;
      // a missing article or blank author falls through to reporting.
      Article article = Article.getArticle(articleId);
      if (article != null
          && !TextUtils.isEmpty(article.userKey)
          && article.userKey.equals(PrefHelper.getInstance().getUserKey())) {
        setDialog(UIUtils.showConfirmDeletionDialog(this, false,
            new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog,
                                 @NonNull DialogAction which) {
            SyncAdapter.requestDeleteComment(clickedComment.articleId,
                clickedComment.commentId);
              }
            }));
      } else {
        setDialog(UIUtils.showReportDialog(this, clickedComment.commentId,
            clickedComment.userKey, false));
      }
    }
  }

  /**
   * Opens the author's profile, animating from where the view was touched.
   */
  @Override public void onProfileClick(View v, String otherUserKey) {
    UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v),
        otherUserKey, this);
  }

  @Override protected String getScreenName() {
    return "CommentScreen";
  }

  //////////////////////
  ////// PRIVATE    ////
  //////////////////////

  private void setupToolbar() {
    // setupToolbar builds the comment observer rather than the toolbar. Its Handler is created on
    // the main thread here, so onChange runs where views may be touched.
    commentObserver = new ContentObserver(new Handler()) {
      @Override public void onChange(boolean selfChange) {
        // Forwards the one-argument callback to the two-argument form with the comment URI, so
        // both paths run the same reload.
        this.onChange(selfChange, Comment.CONTENT_URI);
      }

      @Override
      public void onChange(boolean selfChange, Uri uri) {
        Timber.i("Content onChange: selfChange %s, uri: %s",
            selfChange, uri.toString());

        // Any store change ends the refresh indicator, whether it came from a sync, an upload or a
        // delete.
        onRefreshingStateChanged(false);

        List<Comment> updatedCommentList =
            Comment.getCommentList(articleId);
        // The empty-state image shows only when the reloaded list is empty.
        ivNoComment.setVisibility(Utils.isEmpty(updatedCommentList)
            ? View.VISIBLE : View.GONE);
        commentAdapter.updateCommentList(updatedCommentList);

        // Scrolls only when a scroll is pending and there is something to scroll to; with an empty
        // list the flag stays set for a later change.
        if (pendingScrollToBottom && !Utils.isEmpty(updatedCommentList)) {
          rvComment.post(new Runnable() {
            @Override public void run() {
              // Runs after the list has taken the new items. The target is the last comment,
              // re-read at that moment.
              rvComment.scrollToPosition(
                  Comment.getCommentList(articleId).size() - 1);
            }
          });
          // Cleared at once so later changes, such as a delete or a load of older comments, leave
          // the scroll position alone.
          pendingScrollToBottom = false;
        }

        // The input is cleared only after a send.
        if (awaitingSendResult) { // Action button done
          // Clears the text and moves the send button to state 2 at the first store change after
          // an upload; resetting the flag keeps later changes from wiping new typing.
          etComment.setText(null);
          sctSend.setCurrentState(2);
          awaitingSendResult = false;
        }

      }
    };
  }

  /**
   * setupSwipeRefresh sets up the comment list: vertical layout, 4 dp item spacing and the
   * adapter, whose item clicks come back to this activity.
   */
  private void setupSwipeRefresh() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvComment.setLayoutManager(layoutManager);

    rvComment.addItemDecoration(
        new SummaryItemDecoration(UIUtils.dpToPx(4)));

    commentAdapter = new CommentAdapter(this);
    commentAdapter.setOnArticleDetailItemClickListener(this);
    rvComment.setAdapter(commentAdapter);
  }

  /**
   * startCreatingVideo only connects the send button to onSendClickListener.
   */
  private void startCreatingVideo() {
    sctSend.setOnSendClickListener(this);
  }

  /**
   * Focuses the field before asking for the keyboard, since showSoftInput acts on the focused
   * view; a missing input service skips the request.
   */
  private void showKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    etComment.requestFocus();
    if (imm != null) {
      imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  /**
   * Sends only non-empty text; empty input shakes the button instead.
   */
  @Override
  public void onSendClickListener(View v) {
    if (isCommentInputValid()) discardUploadEntry(etComment.getText().toString());
  }

  /**
   * TextUtils.isEmpty treats null and zero-length text alike, so whitespace-only text still
   * passes.
   */
  private boolean isCommentInputValid() {
    if (TextUtils.isEmpty(etComment.getText())) {
      sctSend.startAnimation(
          AnimationUtils.loadAnimation(CommentActivity.this, R.anim.shake_error));
      return false;
    }
    return true;
  }

  /**
   * initObservers only resets the two send flags: the first store change after creation scrolls to
   * the bottom, and none clears the input until a send.
   */
  private void initObservers() {
    pendingScrollToBottom = true;
    awaitingSendResult = false;
  }

  /**
   * Runs only on a first launch; after recreation the content appears at once. The content starts
   * at a tenth of its height pivoted at startLocationY with the send bar pushed 200 px down, grows
   * to full height in 200 ms and then hands over to clearPreparingContent.
   */
  private void scaleInMainContent(Bundle savedInstanceState) {
    if (savedInstanceState != null) return;
    vMainContent.setScaleY(0.1f);
    vMainContent.setPivotY(startLocationY);
    llCommentSend.setTranslationY(200);
    vMainContent.animate()
        .scaleY(1)
        .setDuration(200)
        .setInterpolator(new AccelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            clearPreparingContent();
          }
        })
        .start();
  }

  /**
   * clearPreparingContent slides the send bar back into place over 200 ms and opens the keyboard
   * afterwards if asked, so the keyboard never appears before the entry animation ends.
   */
  private void clearPreparingContent() {
    llCommentSend.animate()
        .translationY(0)
        .setInterpolator(new DecelerateInterpolator())
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            if (showSoftKeyboard) showKeyboard();
          }
        }).start();
  }

  /**
   * discardUploadEntry uploads the comment: both flags are set on the main thread before the
   * observer can run, so the next store change scrolls to the new comment and clears the field,
   * and the button sits in state 1 meanwhile.
   */
  private void discardUploadEntry(String commentContent) {
    pendingScrollToBottom = true;
    SyncAdapter.requestUploadComment(articleId, commentContent);
    awaitingSendResult = true;
    sctSend.setCurrentState(1);
  }
}
