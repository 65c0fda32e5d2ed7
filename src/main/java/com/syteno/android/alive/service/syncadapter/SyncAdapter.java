/*
 * Queues server work as Android sync requests and then carries it out when the sync framework runs
 * the adapter. The static request methods pack a SyncRequest name and its arguments into a Bundle
 * and hand it to ContentResolver. Later, onPerformSync reads the name back with valueOf and
 * switches to a private method, so the Bundle keys written on one side must match the keys read on
 * the other. Each private method starts an AS*Request call or an InternalService Rx call. Its
 * success callback writes rows through ActiveAndroid, updates PrefHelper or posts EventBus events,
 * and then signals observers with contentResolver.notifyChange on the model URIs. Most failure
 * paths end with a change on NetworkHelper.ERROR_URI.
 */
package com.syteno.android.alive.service.syncadapter;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.activeandroid.ActiveAndroid;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.ArticleCategory;
import com.syteno.android.alive.model.ArticleSummary;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Explorer;
import com.syteno.android.alive.model.HashTag;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.TagExplorer;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.model.event.ArticleEvent;
import com.syteno.android.alive.model.event.CommentEvent;
import com.syteno.android.alive.model.event.DeleteArticleEvent;
import com.syteno.android.alive.model.event.FollowEvent;
import com.syteno.android.alive.model.event.ProfileEvent;
import com.syteno.android.alive.model.event.ShareEvent;
import com.syteno.android.alive.model.ttc.ContentEvent;
import com.syteno.android.alive.network.NetworkHelper;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.network.request.ASArticleListRequest;
import com.syteno.android.alive.network.request.ASCommandRequest;
import com.syteno.android.alive.network.request.ASCommentRequest;
import com.syteno.android.alive.network.request.ASExplorerRequest;
import com.syteno.android.alive.network.request.ASHashTagListRequest;
import com.syteno.android.alive.network.request.ASMessageRequest;
import com.syteno.android.alive.network.request.ASNoticeRequest;
import com.syteno.android.alive.network.request.ASPrepareUploadRequest;
import com.syteno.android.alive.network.request.ASProfileRequest;
import com.syteno.android.alive.network.request.ASTagExplorerRequest;
import com.syteno.android.alive.network.request.ASUserBadgeInfoRequest;
import com.syteno.android.alive.network.request.ASUserInfoListRequest;
import com.syteno.android.alive.network.request.ASUserInfoRequest;
import com.syteno.android.alive.repository.service.InternalService;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.AliveFirebaseMessagingService;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.activity.AlertDialogActivity;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.Utils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The static request methods need no instance and only queue work. The instance methods depend on
 * the resolver captured in the constructor and run only inside onPerformSync or inside callbacks
 * started from it.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Taken from the constructor's Context and used by every callback for notifyChange. The third
     * argument of notifyChange is syncToNetwork: data URIs pass true here, while
     * NetworkHelper.ERROR_URI always passes false.
     */
    private ContentResolver contentResolver;

    /**
     * Both constructors capture the resolver the same way. This one keeps the framework's default
     * for parallel syncs.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        contentResolver = context.getContentResolver();
    }

    /**
     * allowParallelSyncs is passed to AbstractThreadedSyncAdapter, which decides from it whether
     * syncs for different accounts may run at the same time.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        contentResolver = context.getContentResolver();
    }

    /**
     * Adds the manual and expedited flags to the caller's Bundle in place. The framework treats
     * such a sync as user-initiated and places it ahead of queued work, so each request runs soon
     * after it is made rather than on the framework's own schedule.
     */
    private static void requestSync(@NonNull Bundle extras) {
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The authority literal must match the one used by removePeriodicMessageSync and
        // requestSyncMessagePeriodic. It must also match the account from
        // AccountAuthenticatorService.getSyncAccount, because periodic syncs are matched by
        // account, authority and extras together.
        ContentResolver.requestSync(
                AccountAuthenticatorService.getSyncAccount(),
                "com.syteno.android.alive",
                extras);
    }

    /**
     * Fetches one page of comments around baseCommentId, with listType giving the paging
     * direction. Each returned comment is stored against articleId. The method is reached from
     * onPerformSync and also from uploadComment, which passes the new comment's id with direction
     * 0.
     */
    private void syncCommentList(String articleId, String baseCommentId, int listType) {
        ASCommentRequest.getCommentList(articleId, baseCommentId, listType,
                new Response.Listener<List<Comment>>() {
                    @Override
                    public void onResponse(List<Comment> commentList) {
                        // An empty or null page writes nothing but still notifies
                        // Comment.CONTENT_URI, so observers hear that the request finished.
                        if (Utils.isEmpty(commentList)) {
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                            return;
                        }

                        // All saves share one transaction. If any save throws,
                        // setTransactionSuccessful is skipped and endTransaction does not commit
                        // the batch. The finally block still notifies observers in either case.
                        ActiveAndroid.beginTransaction();
                        try {
                            for (Comment comment : commentList) {
                                // The article id comes from the request rather than from the
                                // response, so every comment in the page is tied to the article
                                // that was asked for.
                                comment.articleId = articleId;
                                comment.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_COMMENT_LIST_REQUEST));
    }

    /**
     * Stores each explorer row with its items: events as Event rows, articles under the explorer's
     * listType, where Explorer.getExplorerList reads them back.
     */
    private void syncExplorer() {
        ASExplorerRequest.getExplorer(
                new Response.Listener<List<Explorer>>() {
                    @Override
                    public void onResponse(List<Explorer> explorerList) {
                        // There is no empty check here. An empty list commits an empty transaction
                        // and still notifies Explorer.CONTENT_URI from the finally block.
                        ActiveAndroid.beginTransaction();
                        try {
                            for (Explorer explorer : explorerList) {
                                // The explorer row is saved before its items. An explorer whose
                                // data is empty or null is stored without any Event or Article
                                // rows.
                                explorer.save();
                                if (Utils.isEmpty(explorer.data)) {
                                    continue;
                                }
                                for (Object item : explorer.data) {
                                    // data holds mixed objects. Only Event and Article items are
                                    // stored, and an item of any other type is passed over.
                                    if (item instanceof Event) {
                                        ((Event) item).save();
                                    } else if (item instanceof Article) {
                                        Article article = (Article) item;
                                        // The ArticleCategory link uses the explorer's listType as
                                        // its type. For example, three articles under one explorer
                                        // produce three links with that same type.
                                        new ArticleCategory(explorer.listType, article.articleId).save();
                                        Article.insertUpdate(article);
                                    }
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Explorer.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_EXPLORER_REQUEST));
    }

    /**
     * Stores the tag explorer list as flattened TagExplorer rows, one per tag and article pair, in
     * a single transaction. It notifies TagExplorer.CONTENT_URI on empty input and after the
     * transaction.
     */
    private void syncTagExplorer() {
        ASTagExplorerRequest.getTagExplorerList(
                new Response.Listener<List<TagExplorer>>() {
                    @Override
                    public void onResponse(List<TagExplorer> tagExplorerList) {
                        if (Utils.isEmpty(tagExplorerList)) {
                            contentResolver.notifyChange(TagExplorer.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            // Each tag is flattened, with type, tag and thumbnail repeated on
                            // every row. A tag with three articles becomes three rows. A tag with
                            // no articles becomes one row whose article id is null, so the tag
                            // itself is still stored.
                            for (TagExplorer tagExplorer : tagExplorerList) {
                                if (!Utils.isEmpty(tagExplorer.articles)) {
                                    for (Article article : tagExplorer.articles) {
                                        // The article is upserted before its TagExplorer row is
                                        // saved, so the article id on the row refers to an article
                                        // written in the same transaction.
                                        Article.insertUpdate(article);
                                        TagExplorer newExplorer =
                                                new TagExplorer(tagExplorer.type, tagExplorer.tag,
                                                        tagExplorer.thumbnailPath, article.articleId);

                                        newExplorer.save();
                                    }
                                } else {
                                    TagExplorer newExplorer =
                                            new TagExplorer(tagExplorer.type, tagExplorer.tag,
                                                    tagExplorer.thumbnailPath, null);
                                    newExplorer.save();
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(TagExplorer.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_TAG_EXPLORER_REQUEST));
    }

    /**
     * Saves the hash tag list in one transaction. Neither the empty case nor the success path
     * calls notifyChange. A failed request goes through createErrorListener like the other syncs.
     */
    private void syncHashTags() {
        ASHashTagListRequest.getHashTagList(
                new Response.Listener<List<HashTag>>() {
                    @Override
                    public void onResponse(List<HashTag> hashTagList) {
                        if (Utils.isEmpty(hashTagList)) {
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (HashTag hashTag : hashTagList) {
                                hashTag.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_HASH_TAG_LIST_REQUEST));
    }

    /**
     * The storing is done by createArticleListListener, keyed by articleListType. That value
     * becomes both the ArticleCategory type and the path segment of the URI that is notified.
     */
    private void syncArticleList(String articleListType, String baseArticleId, int listType) {
        ASArticleListRequest.getArticleList(articleListType, baseArticleId, listType,
                createArticleListListener(articleListType),
                createErrorListener(SyncRequest.SYNC_ARTICLE_LIST_REQUEST));
    }

    /**
     * Stores one page of a subject's articles under the fixed category "subject", stamps each with
     * subjectId and saves their embedded comments. Observers listen on Article.CONTENT_URI with
     * the "subject" segment and on Comment.CONTENT_URI.
     */
    private void syncSubjectArticles(String subjectId, String baseArticleId, int listType) {
        ASArticleListRequest.getSubjectArticleList(subjectId, baseArticleId, listType,
                new Response.Listener<List<Article>>() {
                    @Override
                    public void onResponse(List<Article> articleList) {
                        // An empty or null page still notifies both URIs, matching the
                        // notifications sent after a successful write.
                        if (Utils.isEmpty(articleList)) {
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("subject").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Article article : articleList) {
                                // The category link is saved before the article, and both are
                                // inside the transaction, so a failure later in the page discards
                                // the links too.
                                new ArticleCategory("subject", article.articleId).save();

                                // subjectId is assigned before insertUpdate so the stored row
                                // carries the subject that was requested.
                                article.subjectId = subjectId;
                                Article.insertUpdate(article);

                                // Comments arrive embedded in each article. Each is stamped with
                                // the article's id before saving, so it is stored as its own row
                                // against that article.
                                List<Comment> commentList = article.getCommentList();
                                if (Utils.isEmpty(commentList)) {
                                    continue;
                                }

                                for (Comment comment : commentList) {
                                    comment.articleId = article.articleId;
                                    comment.save();
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("subject").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_SUBJECT_ARTICLE_REQUEST));
    }

    /**
     * Stores search results under the category "search". The keyword is recorded on each article,
     * and embedded comments are saved against their article.
     */
    private void syncSearchArticles(String keyword, String baseArticleId, int listType) {
        // An empty or null keyword sends no request at all. Both URIs are still notified, so
        // anything observing the search path sees a change.
        if (TextUtils.isEmpty(keyword)) {
            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                    .appendPath("search").build(), null, true);
            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
            return;
        }

        ASArticleListRequest.getSearchArticleList(keyword, baseArticleId, listType,
                new Response.Listener<List<Article>>() {
                    @Override
                    public void onResponse(List<Article> articleList) {
                        if (Utils.isEmpty(articleList)) {
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("search").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Article article : articleList) {
                                // Search, keyword and tag results are written with article.save().
                                // The list, subject, explorer and tag-explorer syncs use
                                // Article.insertUpdate instead.
                                new ArticleCategory("search", article.articleId).save();

                                // The keyword is copied onto each article before save, so the
                                // stored rows record which search produced them.
                                article.keyword = keyword;
                                article.save();

                                List<Comment> commentList = article.getCommentList();
                                if (Utils.isEmpty(commentList)) {
                                    continue;
                                }

                                for (Comment comment : commentList) {
                                    comment.articleId = article.articleId;
                                    comment.save();
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("search").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest
                        .SYNC_SEARCH_ARTICLE_REQUEST));
    }

    /**
     * Stores articles for a selected keyword under the category and URI segment "selectedKeyword".
     * Unlike syncSearchArticles, there is no empty-keyword guard before the request.
     */
    private void syncKeywordArticles(String keyword, String baseArticleId, int listType) {
        ASArticleListRequest.getKeywordArticleList(keyword, baseArticleId, listType,
                new Response.Listener<List<Article>>() {
                    @Override
                    public void onResponse(List<Article> articleList) {
                        if (Utils.isEmpty(articleList)) {
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("selectedKeyword").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Article article : articleList) {
                                new ArticleCategory("selectedKeyword", article.articleId).save();
                                // The keyword is set before save, so each row records the keyword
                                // that selected it, alongside the "selectedKeyword" category link.
                                article.keyword = keyword;
                                article.save();

                                List<Comment> commentList = article.getCommentList();
                                if (Utils.isEmpty(commentList)) {
                                    continue;
                                }

                                for (Comment comment : commentList) {
                                    comment.articleId = article.articleId;
                                    comment.save();
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("selectedKeyword").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_KEYWORD_ARTICLE_REQUEST));
    }

    /**
     * The keyword parameter carries the tag key set by requestSyncTagArticleList. Results are
     * stored under the category and URI segment "tag", with the tag copied onto each article.
     */
    private void syncTagArticles(String keyword, String baseArticleId, int listType) {
        ASArticleListRequest.getTagArticleList(keyword, baseArticleId, listType,
                new Response.Listener<List<Article>>() {
                    @Override
                    public void onResponse(List<Article> articleList) {
                        if (Utils.isEmpty(articleList)) {
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("tag").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Article article : articleList) {
                                new ArticleCategory("tag", article.articleId).save();
                                // Tag articles share the keyword column with search and keyword
                                // results. They are told apart by their ArticleCategory type.
                                article.keyword = keyword;
                                article.save();

                                List<Comment> commentList = article.getCommentList();
                                if (Utils.isEmpty(commentList)) {
                                    continue;
                                }

                                for (Comment comment : commentList) {
                                    comment.articleId = article.articleId;
                                    comment.save();
                                }
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                                    .appendPath("tag").build(), null, true);
                            contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_TAG_ARTICLE_REQUEST));
    }

    /**
     * Fetches one user's profile and stores it under the key that was requested. It notifies
     * UserInfo.CONTENT_URI whether or not a profile came back.
     */
    private void syncUser(String targetUserKey) {
        ASUserInfoRequest.getUserInfo(targetUserKey,
                new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo userInfo) {
                        // The notification fires even for a null response, and otherwise comes
                        // after the new row is written.
                        if (userInfo == null) {
                            contentResolver.notifyChange(UserInfo.CONTENT_URI, null, true);
                            return;
                        }
                        // userKey is overwritten with the request argument before save, so the row
                        // is stored under the key the caller asked for.
                        userInfo.userKey = targetUserKey;
                        userInfo.save();
                        contentResolver.notifyChange(UserInfo.CONTENT_URI, null, true);
                    }
                },
                createErrorListener(SyncRequest.SYNC_USER_REQUEST));
    }

    /**
     * Saves every badge in one transaction and notifies BadgeInfo.CONTENT_URI from the finally
     * block. There is no empty check, so an empty list still commits and notifies.
     */
    private void syncUserBadgeInfo() {
        ASUserBadgeInfoRequest.getUserBadgeInfo(new Response.Listener<List<BadgeInfo>>() {
            @Override
            public void onResponse(List<BadgeInfo> badgeInfoList) {
                ActiveAndroid.beginTransaction();

                try {
                    for (BadgeInfo badgeInfo : badgeInfoList) {
                        badgeInfo.save();
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    contentResolver.notifyChange(BadgeInfo.CONTENT_URI, null, true);
                }
            }
        }, createErrorListener(SyncRequest.SYNC_USER_BADGE_INFO_REQUEST));
    }

    /**
     * Stores one page of users who liked an article. Each summary is stamped with likedArticleId,
     * so rows for different articles can be told apart.
     */
    private void syncArticleLikeUsers(String articleId, String baseUserKey, int listType) {
        ASUserInfoListRequest.getArticleLikeUserList(articleId, baseUserKey, listType,
                new Response.Listener<List<UserInfoSummary>>() {
                    @Override
                    public void onResponse(List<UserInfoSummary> userInfoSummaryList) {
                        if (Utils.isEmpty(userInfoSummaryList)) {
                            contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                            return;
                        }
                        ActiveAndroid.beginTransaction();
                        try {
                            for (UserInfoSummary userInfoSummary : userInfoSummaryList) {
                                // The liked article id comes from the request argument and is set
                                // on every summary in the page before it is saved.
                                userInfoSummary.likedArticleId = articleId;
                                userInfoSummary.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_ARTICLE_LIKE_USER_LIST_REQUEST));
    }

    /**
     * Searches users by keyword and stores each result with the keyword, together with the article
     * summaries embedded in it. Both the user summary URI and the article summary URI are
     * notified.
     */
    private void syncSearchUsers(String keyword, String baseUserKey, int listType) {
        // An empty or null keyword sends no request but still notifies both summary URIs.
        if (TextUtils.isEmpty(keyword)) {
            contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
            contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
            return;
        }

        ASUserInfoListRequest.searchUser(keyword, baseUserKey, listType,
            new Response.Listener<List<UserInfoSummary>>() {
                @Override
                public void onResponse(List<UserInfoSummary> userInfoSummaryList) {
                    if (Utils.isEmpty(userInfoSummaryList)) {
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                        return;
                    }
                    ActiveAndroid.beginTransaction();
                    try {
                        // Each user is saved before its ArticleSummary rows. Those rows are linked
                        // back by copying the user's userKey onto them, since they are stored
                        // separately.
                        for (UserInfoSummary userInfoSummary : userInfoSummaryList) {
                            userInfoSummary.keyword = keyword;
                            userInfoSummary.save();
                            List<ArticleSummary> articleSummaryList = userInfoSummary.getArticleList();
                            if (Utils.isEmpty(articleSummaryList)) {
                                continue;
                            }
                            for (ArticleSummary articleSummary : articleSummaryList) {
                                articleSummary.userKey = userInfoSummary.userKey;
                                articleSummary.save();
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                    }
                }
            },
            createErrorListener(SyncRequest.SYNC_SEARCH_USER_REQUEST));
    }

    /**
     * Stores the featured user list with each user marked by the fixed groupId "featured". This is
     * the same column syncGroupUserList fills with the requested group id.
     */
    private void syncFeaturedUsers() {
        ASUserInfoListRequest.getFeaturedUserList(
            new Response.Listener<List<UserInfoSummary>>() {
                @Override
                public void onResponse(List<UserInfoSummary> userInfoSummaryList) {
                    if (Utils.isEmpty(userInfoSummaryList)) {
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                        return;
                    }
                    ActiveAndroid.beginTransaction();
                    try {
                        for (UserInfoSummary userInfoSummary : userInfoSummaryList) {
                            // The groupId is set before save, so featured users can be read back
                            // by the "featured" group value.
                            userInfoSummary.groupId = "featured";
                            userInfoSummary.save();
                            List<ArticleSummary> articleSummaryList = userInfoSummary.getArticleList();
                            if (Utils.isEmpty(articleSummaryList)) {
                                continue;
                            }
                            for (ArticleSummary articleSummary : articleSummaryList) {
                                articleSummary.userKey = userInfoSummary.userKey;
                                articleSummary.save();
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                    }
                }
            },
            createErrorListener(SyncRequest
                .SYNC_FEATURED_USER_REQUEST));
    }

    /**
     * Stores one page of a user's follow list. friendUserKey records whose list it is, and
     * isFollower records which side of the relation the page came from. Embedded article summaries
     * are linked by userKey as in the other user syncs.
     */
    private void syncFollowList(String targetUserKey, String baseUserKey, boolean isFollower, int listType) {
        ASUserInfoListRequest.getFriendList(isFollower, targetUserKey, baseUserKey, listType,
            new Response.Listener<List<UserInfoSummary>>() {
                @Override
                public void onResponse(List<UserInfoSummary> userInfoSummaryList) {
                    if (Utils.isEmpty(userInfoSummaryList)) {
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                        return;
                    }
                    ActiveAndroid.beginTransaction();
                    try {
                        for (UserInfoSummary userInfoSummary : userInfoSummaryList) {
                            // Both fields come from the request arguments, so two lists for the
                            // same user, one with isFollower true and one with it false, stay
                            // distinct.
                            userInfoSummary.friendUserKey = targetUserKey;
                            userInfoSummary.isFollower = isFollower;
                            userInfoSummary.save();

                            List<ArticleSummary> articleSummaryList = userInfoSummary.getArticleList();
                            if (Utils.isEmpty(articleSummaryList)) {
                                continue;
                            }
                            for (ArticleSummary articleSummary : articleSummaryList) {
                                articleSummary.userKey = userInfoSummary.userKey;
                                articleSummary.save();
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                    }
                }
            },
            createErrorListener(SyncRequest.SYNC_FOLLOW_LIST_REQUEST));
    }

    /**
     * Stores one page of a group's members with groupId stamped on each, plus their embedded
     * article summaries. baseUserKey here arrives from the Bundle key "baseId".
     */
    private void syncGroupUserList(String groupId, String baseUserKey, int listType) {
        ASUserInfoListRequest.getGroupUserList(groupId, baseUserKey, listType,
            new Response.Listener<List<UserInfoSummary>>() {
                @Override
                public void onResponse(List<UserInfoSummary> userInfoSummaryList) {
                    if (Utils.isEmpty(userInfoSummaryList)) {
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                        return;
                    }
                    ActiveAndroid.beginTransaction();
                    try {
                        for (UserInfoSummary userInfoSummary : userInfoSummaryList) {
                            userInfoSummary.groupId = groupId;
                            userInfoSummary.save();

                            List<ArticleSummary> articleSummaryList = userInfoSummary.getArticleList();
                            if (Utils.isEmpty(articleSummaryList)) {
                                continue;
                            }
                            for (ArticleSummary articleSummary : articleSummaryList) {
                                articleSummary.userKey = userInfoSummary.userKey;
                                articleSummary.save();
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                        contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                        contentResolver.notifyChange(ArticleSummary.CONTENT_URI, null, true);
                    }
                }
            },
            createErrorListener(SyncRequest.SYNC_GROUP_USER_LIST_REQUEST));
    }

    /**
     * Polls the first page of messages for the periodic sync. It refreshes the local
     * preparing-article message and stores the page. For messages not yet confirmed or seen, it
     * can raise a local notification built from the message type and the user's push preferences.
     */
    private void syncMessages() {
        // The periodic poll always asks from an empty base id with direction 0. Only
        // syncMessageList pages through older messages.
        ASMessageRequest.getMessageList("", 0,
                new Response.Listener<ASMessageRequest.MessageInfo>() {
                    @Override
                    public void onResponse(ASMessageRequest.MessageInfo messageInfo) {
                        List<Message> msgList = messageInfo.getMsgList();

                        // The preparing-message row is added or removed before the empty check. It
                        // therefore tracks Article.isExistPreparingArticle even when the server
                        // returns no messages.
                        if (Article.isExistPreparingArticle()) {
                            Message.newPreparingMessage();
                        } else {
                            Message.deletePreparingMessage();
                        }

                        // An empty or null page still notifies Message.CONTENT_URI, so the
                        // preparing-message change above reaches observers.
                        if (Utils.isEmpty(msgList)) {
                            contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Message message : msgList) {
                                // A notification is considered only for a message that is
                                // unconfirmed, not yet stored locally, and arriving while
                                // isPlayServiceAvailable is false. All three checks must hold.
                                if (!message.confirmed && !Message.isSavedMessage(message.msgId)
                                        && !PrefHelper.getInstance().isPlayServiceAvailable()) {
                                    String text = "";

                                    // The text depends on the type. Comment types need the comment
                                    // push preference, and the like type needs the like push
                                    // preference. Warning and upload-success texts are built
                                    // without a preference check.
                                    switch (message.getMsgType()) {
                                        case COMMENT_REGISTERED:
                                            if (PrefHelper.getInstance().getCommentPushEnabled()) {
                                                text = getContext().getString(
                                                        R.string.news_message_format_2,
                                                        message.userName, message.msg);
                                            }
                                            break;
                                        case COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME:
                                            if (PrefHelper.getInstance().getCommentPushEnabled()) {
                                                text = getContext().getString(
                                                        R.string.news_message_format_3,
                                                        message.userName, message.msg);
                                            }
                                            break;
                                        case SOMEONE_LIKE_MY_ARTICLE:
                                            if (PrefHelper.getInstance().getLikePushEnabled()) {
                                                text = getContext().getString(
                                                        R.string.news_message_format_4, message.userName);
                                            }
                                            break;
                                        case MY_POST_WARNED:
                                            text = getContext().getString(R.string.news_message_format_5);
                                            break;
                                        case ARTICLE_UPLOAD_SUCCESS:
                                            text = getContext().getString(R.string.news_message_format_6);
                                            break;
                                        // Any other message type leaves the text empty, so it
                                        // triggers no notification, though it is still saved
                                        // below.
                                        default:
                                            break;
                                    }
                                    // An empty text means the type was skipped or its push
                                    // preference is off. In both cases nothing is shown.
                                    if (!TextUtils.isEmpty(text)) {
                                        AliveFirebaseMessagingService.sendNotification(getContext(), text);
                                    }
                                }

                                // Saving comes after the isSavedMessage check. Once a message is
                                // saved here, later polls find it stored and do not notify it
                                // again.
                                message.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors from this poll are only logged. There is no server-notice check and
                    // no ERROR_URI change, unlike the listener from createErrorListener.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Timber.e(error, error.toString());
                    }
                });
    }

    /**
     * Fetches a page of messages around baseMessageId and stores it, refreshing the
     * preparing-article message the same way syncMessages does. It raises no local notifications.
     */
    private void syncMessageList(String baseMessageId, int listType) {
        ASMessageRequest.getMessageList(baseMessageId, listType, new Response.Listener<ASMessageRequest.MessageInfo>() {
                    @Override
                    public void onResponse(ASMessageRequest.MessageInfo messageInfo) {
                        List<Message> msgList = messageInfo.getMsgList();

                        // The preparing-message update happens before the empty check, so it runs
                        // on every successful response.
                        if (Article.isExistPreparingArticle()) {
                            Message.newPreparingMessage();
                        } else {
                            Message.deletePreparingMessage();
                        }

                        if (Utils.isEmpty(msgList)) {
                            contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                            return;
                        }

                        ActiveAndroid.beginTransaction();
                        try {
                            for (Message message : msgList) {
                                message.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                        }
                    }
                },
                createErrorListener(SyncRequest.SYNC_MESSAGE_REQUEST));
    }

    /**
     * Asks the server to confirm all messages. Only after success does it mark the local copies
     * confirmed, saving just the rows that change.
     */
    private void confirmAllMessages() {
        ASCommandRequest.confirmAllMessage(
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        List<Message> messageList = Message.getMessageList();
                        if (Utils.isEmpty(messageList)) {
                            contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                            return;
                        }

                        // The rows are saved one by one without a transaction. Rows already
                        // confirmed are skipped, so a second call with nothing new writes nothing.
                        for (Message message : messageList) {
                            if (!message.confirmed) {
                                message.confirmed = true;
                                message.save();
                            }
                        }
                        contentResolver.notifyChange(Message.CONTENT_URI, null, true);
                    }
                },
                createErrorListener(SyncRequest.UPDATE_CONFIRM_ALL_MESSAGE_REQUEST));
    }

    /**
     * The local article's doILikeIt flag selects the call: InternalService.like runs when the flag
     * is true and unlike when it is false. The flag itself is not changed here, and the success
     * callback does nothing.
     */
    private void toggleLike(String articleId) {
        final Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
                // nothing to do
            }
        };

        Article article = Article.getArticle(articleId);
        // With no cached article, nothing is sent and no observer is notified.
        if (article == null) {
            return;
        }
        if (article.doILikeIt) {
            // parseInt throws NumberFormatException for an id that is not numeric. Errors from
            // either call are logged and reported on ERROR_URI.
            InternalService.like(Integer.parseInt(articleId))
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    __ -> listener.onResponse(listener),
                    error -> {
                        Timber.e(error, "%s Network Error", SyncRequest.UPDATE_DO_I_LIKE_IT_REQUEST.name());
                        contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                    }
                );
        } else {
            InternalService.unlike(Integer.parseInt(articleId))
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    __ -> listener.onResponse(listener),
                    error -> {
                        Timber.e(error, "%s Network Error", SyncRequest.UPDATE_DO_I_LIKE_IT_REQUEST.name());
                        contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                    }
                );
        }
    }

    /**
     * Sends the three push settings exactly as received from the Bundle. A missing key arrives as
     * 0. Nothing is stored locally on success.
     */
    private void updateSettings(final int receiveFollowersPush, final int receiveCommentPush,
                                final int receiveLikePush) {
        ASCommandRequest.updateSetting(receiveFollowersPush, receiveCommentPush, receiveLikePush,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // nothing to do
                    }
                },
                createErrorListener(SyncRequest.UPDATE_MY_SETTINGS_REQUEST));
    }

    /**
     * The first three arguments of updateProfile are null, and only targetName and intro carry
     * values.
     */
    private void updateProfile(final String targetName, final String intro) {
        InternalService.updateProfile(null, null, null, targetName, intro)
            .compose(SchedulerPolicy.apply())
            .subscribe(
                __ -> {
                    // The local profile is updated only when a user key is stored and a cached row
                    // exists. Errors are logged and reported on ERROR_URI.
                    String userKey = PrefHelper.getInstance().getUserKey();
                    // With no stored user key or no cached row, the server update still stands but
                    // the local copy is left as it was.
                    if (TextUtils.isEmpty(userKey)) {
                        return;
                    }
                    UserInfo userInfo = UserInfo.getUserInfo(userKey);
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.userName = targetName;
                    userInfo.aboutMe = intro;
                    // No notifyChange follows this save, so observers of UserInfo.CONTENT_URI are
                    // not signalled by this path.
                    userInfo.save();
                },
                error -> {
                    Timber.e(error, "%s Network Error", SyncRequest.UPDATE_MY_PROFILE_REQUEST.name());
                    contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                }
            );
    }

    /**
     * actionType is read from the Bundle key "articleState". On success, Article.CONTENT_URI is
     * notified and an ArticleEvent is posted, but no local article row is modified here.
     */
    private void updateArticle(final String articleId, String newArticleBody, int actionType) {
        ASCommandRequest.updateArticle(articleId, newArticleBody, actionType,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        contentResolver.notifyChange(Article.CONTENT_URI, null, true);
                        EventBus.getDefault().post(new ArticleEvent());
                    }
                },
                createErrorListener(SyncRequest.UPDATE_ARTICLE_REQUEST));
    }

    /**
     * Reports a share and posts a ShareEvent with the pick counts from the response. When
     * missionId is positive, it also logs a statistics event with the challenge id and the added
     * picks.
     */
    private void shareArticle(String articleId, int uploadAll, int missionId, int episodeId) {
        // A null or empty articleId becomes 0. That is the case for the requestUpdateShareCount
        // overload that puts no "articleId" in the Bundle. A non-numeric id makes parseInt throw.
        InternalService.share(!TextUtils.isEmpty(articleId) ? Integer.parseInt(articleId) : 0,
                uploadAll, missionId, episodeId)
            .compose(SchedulerPolicy.apply())
            .subscribe(
                body -> {
                    EventBus.getDefault().post(new ShareEvent(body.addPickNum, body.surplusPickNum));

                    // For missionId 7 and addPickNum 3, the extra is the JSON text with
                    // challengeId 7 and addPick 3. When missionId is 0, as in the overload that
                    // omits it, no event is logged.
                    if (missionId > 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("challengeId", missionId);
                            jsonObject.put("addPick", body.addPickNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AliveAgent.logEvent("challenge", new EventBuilder().setPageID("141")
                            .setActionID("228")
                            .setExtra(jsonObject.toString())
                            .build());
                    }
                },
                error -> {
                    // The error path logs under UPDATE_SHARE_COUNT and reports on ERROR_URI. It
                    // does not run the server-notice check that createErrorListener runs.
                    Timber.e(error, "%s Network Error", SyncRequest.UPDATE_SHARE_COUNT.name());
                    contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                }
            );
    }

    /**
     * Counts a view on the server, then adds one to the cached article. For example, a stored
     * viewCount of 41 becomes 42. No observer is notified.
     */
    private void incrementViewCount(final String articleId) {
        ASCommandRequest.updateViewCount(articleId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        Article article = Article.getArticle(articleId);
                        // An article missing from the local table is simply not updated, although
                        // the server request has already succeeded.
                        if (article == null) {
                            return;
                        }
                        article.viewCount++;
                        article.save();
                    }
                },
                createErrorListener(SyncRequest.UPDATE_VIEW_COUNT));
    }

    private void followUser(String targetUserKey, boolean isDoIFollow) {
        // One listener serves both branches, so follow and unfollow notify the same three URIs
        // before their FollowEvent is posted.
        final Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
        public void onResponse(Object response) {
                contentResolver.notifyChange(UserInfo.CONTENT_URI, null, true);
                contentResolver.notifyChange(UserInfoSummary.CONTENT_URI, null, true);
                contentResolver.notifyChange(Message.CONTENT_URI, null, true);
            }
        };

        // Success notifies the user, summary and message URIs, then posts the event with the new
        // state. Errors are logged and reported on ERROR_URI.
        if (isDoIFollow) {
            InternalService.follow(targetUserKey)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    response -> {
                        listener.onResponse(response);
                        EventBus.getDefault().post(new FollowEvent(targetUserKey, true));
                    },
                    error -> {
                        Timber.e(error, "%s Network Error", SyncRequest.UPDATE_DO_I_FOLLOW_REQUEST.name());
                        contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                    }
                );
        } else {
            InternalService.unfollow(targetUserKey)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    response -> {
                        listener.onResponse(response);
                        EventBus.getDefault().post(new FollowEvent(targetUserKey, false));
                    },
                    error -> {
                        Timber.e(error, "%s Network Error", SyncRequest.UPDATE_DO_I_FOLLOW_REQUEST.name());
                        contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);
                    }
                );
        }
    }

    /**
     * Blocks or unblocks a user depending on the flag. Both directions share one success listener,
     * which notifies UserInfo.CONTENT_URI, and both use the UPDATE_BLOCK_USER_REQUEST name for
     * error logging.
     */
    private void setUserBlocked(String userKey, boolean blocked) {
        final Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                contentResolver.notifyChange(UserInfo.CONTENT_URI, null, true);
            }
        };

        if (blocked) {
            ASCommandRequest.blockUser(userKey, listener,
                    createErrorListener(SyncRequest.UPDATE_BLOCK_USER_REQUEST));
        } else {
            ASCommandRequest.unblockUser(userKey, listener,
                    createErrorListener(SyncRequest.UPDATE_BLOCK_USER_REQUEST));
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. The call
     * runs to completion without being cancelled from here.
     */
    @SuppressLint("CheckResult")
    private void deleteArticle(String targetArticleId) {
        InternalService.INSTANCE.deleteArticle(targetArticleId)
            .compose(SchedulerPolicy.apply())
            .subscribe(
                response -> {
                    // The local row is removed only after the server confirms. Observers are then
                    // notified, a statistics event is sent and a DeleteArticleEvent is posted, in
                    // that order.
                    Article.delete(targetArticleId);
                    contentResolver.notifyChange(Article.CONTENT_URI, null, true);
                    TtcUtil.onEvent(103, JsonUtils.toJson(new ContentEvent(targetArticleId)));
                    EventBus.getDefault().post(new DeleteArticleEvent(targetArticleId));
                },
                error -> {
                    // This mirrors createErrorListener for an Rx Throwable: it logs, checks for a
                    // server notice and reports on ERROR_URI.
                    Timber.e(error, "%s Network Error", SyncRequest.DELETE_ARTICLE.name());
                    checkServerNotice();
                    contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);

                    // An error whose message is exactly the string "522" opens AlertDialogActivity
                    // with a null message.
                    if (error != null && String.valueOf(522).equals(error.getMessage())) {
                        AlertDialogActivity.startActivityWithMessage(getContext(), null);
                    }
                }
            );
    }

    /**
     * Deletes a comment on the server. Only after success does it remove the local row, notify
     * Comment.CONTENT_URI and send a statistics event carrying the comment id.
     */
    private void deleteComment(final String articleId, final String commentId) {
        ASCommandRequest.deleteComment(articleId, commentId,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        Comment.deleteComment(articleId, commentId);
                        contentResolver.notifyChange(Comment.CONTENT_URI, null, true);

                        TtcUtil.onEvent(110, JsonUtils.toJson(new ContentEvent(commentId)));
                    }
                },
                createErrorListener(SyncRequest.DELETE_COMMENT));
    }

    /**
     * Files a report for a target. Article and comment URIs are both notified on success whatever
     * accuseTargetType is, and no local rows change.
     */
    private void reportContent(String accuseTargetId, int accuseTargetType, int accuseType) {
        ASCommandRequest.report(accuseTargetId, accuseTargetType, accuseType,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        contentResolver.notifyChange(Article.CONTENT_URI, null, true);
                        contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                    }
                },
                createErrorListener(SyncRequest.REPORT));
    }

    /**
     * The stored session id is cleared to an empty string only when the server accepts the logout.
     * On failure, the session id stays as it was.
     */
    private void logout() {
        ASCommandRequest.logout(
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        PrefHelper.getInstance()
                                .setSessionId("")
                                .apply();
                    }
                },
                createErrorListener(SyncRequest.LOGOUT_REQUEST));
    }

    /**
     * Only an Integer response is logged. Any other response type is ignored, and no local state
     * changes.
     */
    private void updateEditStartFlag() {
        ASCommandRequest.updateEditStartFlag(new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (response instanceof Integer) {
                            Timber.d("updateEditStartFlag response : %s", response);
                        }
                    }
                },
                createErrorListener(SyncRequest.UPDATE_EDIT_START_FLAG));
    }

    /**
     * Same handling as updateEditStartFlag, but for the cancel flag. The response is only logged
     * when it is an Integer.
     */
    private void updateEditCancelFlag() {
        ASCommandRequest.updateEditCancelFlag(new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (response instanceof Integer) {
                            Timber.d("updateEditCancelFlag response : %s", response);
                        }
                    }
                },
                createErrorListener(SyncRequest.UPDATE_EDIT_CANCEL_FLAG));
    }

    /**
     * The server response is treated as the new comment id. A CommentEvent is posted using the
     * stored user name and key with both counts set to 0, and then the comment list is re-synced
     * from that id.
     */
    private void uploadComment(final String articleId, final String comment) {
        ASCommandRequest.registerComment(articleId, comment,
            new Response.Listener<Object>() {
                @Override
                public void onResponse(Object commentId) {
                    EventBus.getDefault().post(new CommentEvent(
                            articleId,
                            commentId.toString(),
                            PrefHelper.getInstance().getUserName(),
                            PrefHelper.getInstance().getUserKey(),
                            comment,
                            0,
                            0));
                    TtcUtil.onEvent(108, JsonUtils.toJson(new ContentEvent(String.valueOf(commentId))));

                    // Direction 0 with the new comment as base fetches the page around it, so the
                    // stored comments include the one just posted.
                    syncCommentList(articleId, String.valueOf(commentId), 0);
                }
            },
            createErrorListener(SyncRequest.UPLOAD_COMMENT_REQUEST));
    }

    /**
     * Runs synchronously inside onPerformSync, with no listeners. It stops the prepare step first
     * and then the register step.
     */
    private void cancelArticleUpload() {
        ASPrepareUploadRequest.stopPrepareUploadArticle();
        ASCommandRequest.stopRegisterArticle();
    }

    /**
     * Uploads both profile pictures. On success it stores the returned small and large URLs in the
     * cached user row and in PrefHelper, then posts a ProfileEvent.
     */
    private void uploadProfilePics(final String originLargePicPath, String smallPicPath) {
        ASProfileRequest.registerProfilePics(originLargePicPath, smallPicPath,
            new Response.Listener<ASProfileRequest.ProfileImage>() {
                @Override
                public void onResponse(ASProfileRequest.ProfileImage profileImage) {
                    // A null image or a missing cached user row ends the callback, before
                    // PrefHelper is touched.
                    if (profileImage == null) {
                        return;
                    }

                    UserInfo userInfo = UserInfo.getUserInfo(PrefHelper.getInstance().getUserKey());
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.profilePicPath = profileImage.getSmallFileUrl();
                    userInfo.largeProfilePicPath = profileImage.getLargeFileUrl();
                    userInfo.save();

                    // PrefHelper receives the same URLs as the row, so both copies of the picture
                    // paths stay equal.
                    PrefHelper.getInstance()
                            .setUserProfileSmallPicPath(profileImage.getSmallFileUrl())
                            .setUserProfileLargePicPath(profileImage.getLargeFileUrl())
                            .apply();

                    // The event carries the original local large-picture path, not the server URL.
                    EventBus.getDefault().post(new ProfileEvent(originLargePicPath));
                }
            },
            createErrorListener(SyncRequest.UPLOAD_PROFILE_PICS_REQUEST));
    }

    /**
     * Removes the profile pictures on the server. On success it blanks both picture paths in the
     * cached row and in PrefHelper, ignoring the response body.
     */
    private void clearProfilePics() {
        ASProfileRequest.deleteProfilePics(
            new Response.Listener<ASProfileRequest.ProfileImage>() {
                @Override
                public void onResponse(ASProfileRequest.ProfileImage profileImage) {
                    UserInfo userInfo = UserInfo.getUserInfo(PrefHelper.getInstance().getUserKey());
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.profilePicPath = "";
                    userInfo.largeProfilePicPath = "";
                    userInfo.save();

                    PrefHelper.getInstance().setUserProfileSmallPicPath("")
                            .setUserProfileLargePicPath("")
                            .apply();
                }
            },
            createErrorListener(SyncRequest.DELETE_PROFILE_PICS_REQUEST));
    }

    /**
     * Uploads a background picture and stores the single URL from getFileUrl in the cached row and
     * in PrefHelper. Unlike the profile pictures, no event is posted.
     */
    private void uploadBackgroundPic(final String originBackgroundPicPath) {
        ASProfileRequest.registerBackgroundPic(originBackgroundPicPath,
            new Response.Listener<ASProfileRequest.ProfileImage>() {
                @Override
                    public void onResponse(ASProfileRequest.ProfileImage profileImage) {
                        // A null response or a missing cached user row leaves both the row and
                        // PrefHelper unchanged.
                        if (profileImage == null) {
                            return;
                        }

                        UserInfo userInfo = UserInfo.getUserInfo(PrefHelper.getInstance().getUserKey());
                        if (userInfo == null) {
                            return;
                        }

                        userInfo.backgroundPicPath = profileImage.getFileUrl();
                        userInfo.save();

                        PrefHelper.getInstance().setUserProfileCoverPicPath(profileImage.getFileUrl())
                                .apply();
                    }
                },
                createErrorListener(SyncRequest.UPLOAD_PROFILE_COVER_PIC_REQUEST));
    }

    /**
     * Blanks the background picture path in the cached row and in PrefHelper after the server
     * deletes it. The response body is not read.
     */
    private void deleteProfileCoverPic() {
        ASProfileRequest.deleteBackgroundPic(
            new Response.Listener<ASProfileRequest.ProfileImage>() {
                @Override
                public void onResponse(ASProfileRequest.ProfileImage response) {
                    UserInfo userInfo = UserInfo.getUserInfo(PrefHelper.getInstance().getUserKey());
                    if (userInfo == null) {
                        return;
                    }

                    userInfo.backgroundPicPath = "";
                    userInfo.save();

                    PrefHelper.getInstance().setUserProfileCoverPicPath("")
                            .apply();
                }
            },
            createErrorListener(SyncRequest.DELETE_PROFILE_COVER_PIC_REQUEST));
    }

    /**
     * Looks for a server notice active right now. The first one found cancels pending network
     * requests and shows its English message in a dialog.
     */
    private void checkServerNotice() {
        ASNoticeRequest.getServerNotice(
                new Response.Listener<ASNoticeRequest.NoticeResponse>() {
                    @Override
                    public void onResponse(ASNoticeRequest.NoticeResponse response) {
                        for (ASNoticeRequest.ServerNotice notice : response.getNotices()) {
                            // Both bounds are converted with Utils.convertToCurrentTimeZone before
                            // they are compared with the current time in milliseconds.
                            long startDate = Utils.convertToCurrentTimeZone(notice.getStartDate());
                            long endDate = Utils.convertToCurrentTimeZone(notice.getEndDate());
                            long currentTimeMillis = new Date().getTime();

                            // The window includes both ends. With start 1000 and end 2000, a
                            // current time of 1500 or 2000 shows the notice, while 2001 skips it.
                            if (currentTimeMillis < startDate || currentTimeMillis > endDate) {
                                continue;
                            }

                            // Pending requests are cancelled before the dialog opens, so queued
                            // calls stop while the notice is on screen.
                            NetworkManager.getInstance().cancelAllPendingRequests();
                            AlertDialogActivity.startActivityWithMessage(getContext(),
                                    notice.getMessage().getEn());
                            // Only the first active notice is shown, even when several windows
                            // overlap.
                            break;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed notice check is only logged. It does not call itself again or
                        // touch ERROR_URI.
                        Timber.e(error, "Notice check error");
                    }
                });
    }

    /**
     * The framework calls this on its own worker thread for each queued sync. The chosen method
     * only starts an asynchronous request, so results arrive in callbacks after this returns.
     * syncResult is not modified.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Timber.i("onPerformSync Bundle : %s", extras.toString());

        // Every request method writes this key. A Bundle without it, such as a sync started some
        // other way, is ignored.
        String requestType = extras.getString("alive_sync_request_type");
        if (requestType == null) {
            return;
        }

        // valueOf throws IllegalArgumentException for a name that matches no constant. That is why
        // the request methods always write name() of an existing constant.
        SyncRequest request = SyncRequest.valueOf(requestType);
        switch (request) {
            case SYNC_ARTICLE_LIST_REQUEST:
                // Missing keys read as defaults: getString returns null, getInt returns 0 and
                // getBoolean returns false. Each private method receives those values when a
                // caller left the key out.
                syncArticleList(extras.getString("listType"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_SUBJECT_ARTICLE_REQUEST:
                syncSubjectArticles(extras.getString("subjectId"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_SEARCH_ARTICLE_REQUEST:
                syncSearchArticles(extras.getString("keyword"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_KEYWORD_ARTICLE_REQUEST:
                syncKeywordArticles(extras.getString("keyword"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_HASH_TAG_LIST_REQUEST:
                syncHashTags();
                break;
            case SYNC_TAG_ARTICLE_REQUEST:
                syncTagArticles(extras.getString("keyword"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_TAG_EXPLORER_REQUEST:
                syncTagExplorer();
                break;
            case SYNC_EXPLORER_REQUEST:
                syncExplorer();
                break;
            case SYNC_USER_REQUEST:
                syncUser(extras.getString("targetUserKey"));
                break;
            case SYNC_COMMENT_LIST_REQUEST:
                syncCommentList(extras.getString("articleId"),
                    extras.getString("baseCommentId"),
                    extras.getInt("direction"));
                break;
            case SYNC_USER_BADGE_INFO_REQUEST:
                syncUserBadgeInfo();
                break;
            case SYNC_ARTICLE_LIKE_USER_LIST_REQUEST:
                syncArticleLikeUsers(extras.getString("articleId"),
                    extras.getString("baseUserKey"),
                    extras.getInt("direction"));
                break;
            case SYNC_FEATURED_USER_REQUEST:
                syncFeaturedUsers();
                break;
            case SYNC_SEARCH_USER_REQUEST:
                syncSearchUsers(extras.getString("keyword"),
                    extras.getString("baseUserKey"),
                    extras.getInt("direction"));
                break;
            case SYNC_GROUP_USER_LIST_REQUEST:
                // The group list reads its base key from "baseId", which is the key
                // requestSyncGroupUserList writes. It does not use the "baseUserKey" key that the
                // other user lists use.
                syncGroupUserList(extras.getString("groupId"),
                    extras.getString("baseId"),
                    extras.getInt("direction"));
                break;
            case SYNC_FOLLOW_LIST_REQUEST:
                syncFollowList(extras.getString("targetUserKey"),
                        extras.getString("baseUserKey"),
                        extras.getBoolean("isFollower"),
                        extras.getInt("direction"));
                break;
            case SYNC_MESSAGE_REQUEST:
                syncMessageList(extras.getString("baseMsgId"),
                        extras.getInt("direction"));
                break;
            case SYNC_MESSAGE_PERIODIC_REQUEST:
                // When isPlayServiceAvailable is true, the periodic sync still fires but does
                // nothing.
                if (!PrefHelper.getInstance().isPlayServiceAvailable()) {
                    syncMessages();
                }
                break;
            case UPDATE_DO_I_LIKE_IT_REQUEST:
                toggleLike(extras.getString("articleId"));
                break;
            case UPDATE_MY_PROFILE_REQUEST:
                updateProfile(extras.getString("userName"),
                    extras.getString("aboutMe"));
                break;
            case UPDATE_MY_SETTINGS_REQUEST:
                updateSettings(extras.getInt("newFollowerPushEnabled"),
                    extras.getInt("commentPushEnabled"),
                    extras.getInt("likePushEnabled"));
                break;
            case UPDATE_ARTICLE_REQUEST:
                updateArticle(extras.getString("articleId"),
                        extras.getString("articleBody"),
                        extras.getInt("articleState"));
                break;
            case UPDATE_EDIT_START_FLAG:
                updateEditStartFlag();
                break;
            case UPDATE_EDIT_CANCEL_FLAG:
                updateEditCancelFlag();
                break;
            case UPDATE_VIEW_COUNT:
                incrementViewCount(extras.getString("articleId"));
                break;
            case UPDATE_BLOCK_USER_REQUEST:
                setUserBlocked(extras.getString("targetUserKey"),
                        extras.getBoolean("blockUser"));
                break;
            case UPDATE_DO_I_FOLLOW_REQUEST:
                // The follow toggle reuses the Bundle key "isFollower", here meaning whether to
                // follow, as written by requestUpdateFollow.
                followUser(extras.getString("targetUserKey"),
                    extras.getBoolean("isFollower"));
                break;
            case DELETE_ARTICLE:
                deleteArticle(extras.getString("articleId"));
                break;
            case DELETE_COMMENT:
                deleteComment(extras.getString("articleId"),
                    extras.getString("commentId"));
                break;
            case STOP_UPLOAD_ARTICLE:
                cancelArticleUpload();
                break;
            case UPLOAD_COMMENT_REQUEST:
                uploadComment(extras.getString("articleId"),
                    extras.getString("comment"));
                break;
            case UPLOAD_PROFILE_PICS_REQUEST:
                uploadProfilePics(extras.getString("largeProfilePicPath"),
                        extras.getString("smallProfilePicPath"));
                break;
            case DELETE_PROFILE_PICS_REQUEST:
                clearProfilePics();
                break;
            case UPLOAD_PROFILE_COVER_PIC_REQUEST:
                uploadBackgroundPic(extras.getString("profileCoverPicPath"));
                break;
            case DELETE_PROFILE_COVER_PIC_REQUEST:
                deleteProfileCoverPic();
                break;
            // The three ints travel under the keys "shareType", "challengeId" and "operateType"
            // and become uploadAll, missionId and episodeId in that order.
            case UPDATE_SHARE_COUNT:
                shareArticle(extras.getString("articleId"),
                        extras.getInt("shareType"),
                        extras.getInt("challengeId"),
                        extras.getInt("operateType"));
                break;
            case UPDATE_CONFIRM_ALL_MESSAGE_REQUEST:
                confirmAllMessages();
                break;
            case REPORT:
                reportContent(extras.getString("targetId"),
                    extras.getInt("targetType"),
                    extras.getInt("reportType"));
                break;
            case LOGOUT_REQUEST:
                logout();
                break;
        }
    }

    /**
     * Builds the listener for syncArticleList. type becomes the ArticleCategory type and the URI
     * path segment, so observers of Article.CONTENT_URI with that segment see only this list's
     * changes.
     */
    private Response.Listener<List<Article>> createArticleListListener(final String type) {
        return new Response.Listener<List<Article>>() {
            @Override
            public void onResponse(List<Article> articleList) {
                if (Utils.isEmpty(articleList)) {
                    contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                            .appendPath(type).build(), null, true);
                    contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                    return;
                }

                ActiveAndroid.beginTransaction();
                try {
                    for (Article article : articleList) {
                        // The article is upserted before its category link is saved. Embedded
                        // comments are then stamped with the article id and saved inside the same
                        // transaction.
                        Article.insertUpdate(article);
                        new ArticleCategory(type, article.articleId).save();
                        List<Comment> commentList = article.getCommentList();
                        if (Utils.isEmpty(commentList)) {
                            continue;
                        }
                        for (Comment comment : commentList) {
                            comment.articleId = article.articleId;
                            comment.save();
                        }
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    contentResolver.notifyChange(Article.CONTENT_URI.buildUpon()
                            .appendPath(type).build(), null, true);
                    contentResolver.notifyChange(Comment.CONTENT_URI, null, true);
                }
            }
        };
    }

    /**
     * Builds the shared Volley error handler used by most requests. The request name passed in
     * appears in the log line and nothing else.
     */
    private Response.ErrorListener createErrorListener(final SyncRequest request) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.e(error, "%s Network Error", request.name());
                // A failure triggers a fresh notice check, which may open a dialog and cancel
                // pending requests, before ERROR_URI is notified.
                checkServerNotice();
                contentResolver.notifyChange(NetworkHelper.ERROR_URI, null, false);

                // An error whose message is exactly "522" also opens AlertDialogActivity with a
                // null message. The null error check comes first, so a missing error object skips
                // this.
                if (error != null && String.valueOf(522)
                    .equals(error.getMessage())) {
                    AlertDialogActivity.startActivityWithMessage(getContext(), null);
                }
            }
        };
    }

    /**
     * Constants travel as strings through name() and valueOf. Renaming one breaks any queued or
     * periodic sync still registered under the old name, since the framework stores those extras.
     */
    private enum SyncRequest {
        SYNC_TAG_EXPLORER_REQUEST,
        SYNC_EXPLORER_REQUEST,
        SYNC_HASH_TAG_LIST_REQUEST,
        SYNC_ARTICLE_LIST_REQUEST,
        SYNC_SUBJECT_ARTICLE_REQUEST,
        SYNC_POST_ARTICLE_REQUEST,
        SYNC_FAVORITE_ARTICLE_REQUEST,
        SYNC_SEARCH_ARTICLE_REQUEST,
        SYNC_KEYWORD_ARTICLE_REQUEST,
        SYNC_TAG_ARTICLE_REQUEST,
        SYNC_COMMENT_LIST_REQUEST,
        SYNC_ARTICLE_LIKE_USER_LIST_REQUEST,
        SYNC_USER_REQUEST,
        SYNC_USER_BADGE_INFO_REQUEST,
        SYNC_SEARCH_USER_REQUEST,
        SYNC_FEATURED_USER_REQUEST,
        SYNC_FOLLOW_LIST_REQUEST,
        SYNC_GROUP_USER_LIST_REQUEST,
        SYNC_MESSAGE_REQUEST,
        SYNC_MESSAGE_PERIODIC_REQUEST,

        UPDATE_ARTICLE_REQUEST,
        UPDATE_DO_I_LIKE_IT_REQUEST,
        UPDATE_DO_I_FOLLOW_REQUEST,
        UPDATE_BLOCK_USER_REQUEST,
        UPDATE_MY_SETTINGS_REQUEST,
        UPDATE_MY_PROFILE_REQUEST,
        UPDATE_CONFIRM_MESSAGE_REQUEST,
        UPDATE_CONFIRM_ALL_MESSAGE_REQUEST,
        UPDATE_SHARE_COUNT,
        UPDATE_VIEW_COUNT,
        UPDATE_EDIT_START_FLAG,
        UPDATE_EDIT_CANCEL_FLAG,

        UPLOAD_COMMENT_REQUEST,
        UPLOAD_PROFILE_PICS_REQUEST,
        DELETE_PROFILE_PICS_REQUEST,
        UPLOAD_PROFILE_COVER_PIC_REQUEST,
        DELETE_PROFILE_COVER_PIC_REQUEST,

        DELETE_ARTICLE,
        DELETE_COMMENT,
        REPORT,
        LOGOUT_REQUEST,

        STOP_UPLOAD_ARTICLE
    }

    public static void removePeriodicMessageSync() {
        // The extras must equal those added in requestSyncMessagePeriodic. The framework matches
        // periodic syncs by their extras, so any other Bundle would remove nothing.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_MESSAGE_PERIODIC_REQUEST.name());
        ContentResolver.removePeriodicSync(AccountAuthenticatorService.getSyncAccount(),
                "com.syteno.android.alive", extras);
    }

    /**
     * Article List
     */
    public static void requestSyncArticleList(@NonNull String articleListType,
                                              @NonNull String baseArticleId, int listType) {
        // articleListType is stored under "listType" and listType under "direction". onPerformSync
        // reads them back under those same keys for syncArticleList.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_ARTICLE_LIST_REQUEST.name());
        extras.putString("listType", articleListType);
        extras.putString("baseId", baseArticleId);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    /**
     * Subject Article List
     */
    public static void requestSyncSubjectArticleList(@NonNull String subjectId,
                                                     @NonNull String baseArticleId, int listType) {
        // The subject id goes under "subjectId" and the page anchor under "baseId", the keys
        // onPerformSync reads for syncSubjectArticles.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_SUBJECT_ARTICLE_REQUEST.name());
        extras.putString("baseId", baseArticleId);
        extras.putInt("direction", listType);
        extras.putString("subjectId", subjectId);
        requestSync(extras);
    }

    /**
     * Search Article List
     */
    public static void requestSyncSearchArticleList(@NonNull String keyword,
                                                    @NonNull String baseArticleId, int listType) {
        // The keyword goes under "keyword". syncSearchArticles sends no request when it is empty
        // but still notifies the search URI.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_SEARCH_ARTICLE_REQUEST.name());
        extras.putString("baseId", baseArticleId);
        extras.putInt("direction", listType);
        extras.putString("keyword", keyword);
        requestSync(extras);
    }

    /**
     * Keyword Article List
     */
    public static void requestSyncKeywordArticleList(@NonNull String keywordKey,
                                                     @NonNull String baseArticleId, int listType) {
        // keywordKey is stored under the same "keyword" key as search. Only the request type
        // routes it to syncKeywordArticles.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_KEYWORD_ARTICLE_REQUEST.name());
        extras.putString("baseId", baseArticleId);
        extras.putInt("direction", listType);
        extras.putString("keyword", keywordKey);
        requestSync(extras);
    }

    /**
     * Hash Tag
     */
    public static void requestSyncHashTagList() {
        // Carries only the request type, since syncHashTags takes no arguments.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_HASH_TAG_LIST_REQUEST.name());
        requestSync(extras);
    }

    /**
     * Tag Article List
     */
    public static void requestSyncTagArticleList(@NonNull String tagKey,
                                                 @NonNull String baseArticleId, int listType) {
        // tagKey is also stored under "keyword". syncTagArticles receives it as its keyword
        // parameter and files the results under the "tag" category.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_TAG_ARTICLE_REQUEST.name());
        extras.putString("baseId", baseArticleId);
        extras.putInt("direction", listType);
        extras.putString("keyword", tagKey);
        requestSync(extras);
    }

    /**
     * Tag Explorer
     */
    public static void requestSyncTagExplorer() {
        // Carries only the request type. The whole tag explorer list is fetched in one call.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_TAG_EXPLORER_REQUEST.name());
        requestSync(extras);
    }

    /**
     * Explorer
     */
    public static void requestSyncExplorer() {
        // Carries only the request type. The explorer response is stored by syncExplorer with each
        // article's category taken from its explorer's listType.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_EXPLORER_REQUEST.name());
        requestSync(extras);
    }

    /**
     * Comment List
     */
    public static void requestSyncCommentList(@NonNull String articleId, String baseCommentId, int direction) {
        // baseCommentId may be null. onPerformSync then passes null through to the comment
        // request, and direction still comes from "direction".
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_COMMENT_LIST_REQUEST.name());
        extras.putString("articleId", articleId);
        extras.putString("baseCommentId", baseCommentId);
        extras.putInt("direction", direction);
        requestSync(extras);
    }

    /**
     * User Info
     */
    public static void requestSyncUser(@NonNull String targetUserKey) {
        // The key written here is stored on the fetched row by syncUser, regardless of the key in
        // the response.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_USER_REQUEST.name());
        extras.putString("targetUserKey", targetUserKey);
        requestSync(extras);
    }

    public static void requestSyncUserBadgeInfo() {
        // Carries only the request type. The badge list is fetched for the account behind the
        // current session.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_USER_BADGE_INFO_REQUEST.name());
        requestSync(extras);
    }

    /**
     * User List - Like Users
     */
    public static void requestSyncLikedUserList(@NonNull String targetArticleId,
                                                @NonNull String baseUserKey, int listType) {
        // The article id goes under "articleId", which syncArticleLikeUsers stamps on every
        // returned summary as likedArticleId.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_ARTICLE_LIKE_USER_LIST_REQUEST.name());
        extras.putString("articleId", targetArticleId);
        extras.putString("baseUserKey", baseUserKey);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    /**
     * User List - Follower/Following List
     */
    public static void requestSyncFollowUserList(@NonNull String targetUserKey,
                                                 @NonNull String baseUserKey, boolean doIFollow, int listType) {
        // doIFollow is stored under "isFollower". syncFollowList uses it both to choose the list
        // and to stamp each stored summary.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_FOLLOW_LIST_REQUEST.name());
        extras.putString("targetUserKey", targetUserKey);
        extras.putString("baseUserKey", baseUserKey);
        extras.putBoolean("isFollower", doIFollow);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    /**
     * User List - Featured User List
     */
    public static void requestSyncFeaturedUserList() {
        // Carries only the request type. syncFeaturedUsers always stamps the fixed groupId
        // "featured".
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_FEATURED_USER_REQUEST.name());
        requestSync(extras);
    }

    /**
     * User List - Search User List
     */
    public static void requestSyncSearchUserList(@NonNull String keyword,
                                                 @NonNull String baseUserKey, int listType) {
        // The keyword goes under "keyword" and the anchor under "baseUserKey". An empty keyword
        // makes syncSearchUsers notify without sending a request.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_SEARCH_USER_REQUEST.name());
        extras.putString("keyword", keyword);
        extras.putString("baseUserKey", baseUserKey);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    /**
     * User List - Group User List
     */
    public static void requestSyncGroupUserList(@NonNull String groupId,
                                                @NonNull String baseUserKey, int listType) {
        // baseUserKey is written under "baseId", not "baseUserKey", to match what onPerformSync
        // reads for the group list.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_GROUP_USER_LIST_REQUEST.name());
        extras.putString("groupId", groupId);
        extras.putString("baseId", baseUserKey);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    /**
     * Message
     */
    public static void requestSyncMessagePeriodic() {
        // Builds the extras that removePeriodicMessageSync must reproduce exactly in order to
        // cancel this periodic sync.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_MESSAGE_PERIODIC_REQUEST.name());
        // Removing first replaces any earlier registration with the same extras, so calling this
        // repeatedly leaves one periodic sync.
        ContentResolver.removePeriodicSync(AccountAuthenticatorService.getSyncAccount(),
                "com.syteno.android.alive", extras);
        // The poll frequency argument is in seconds, so the message poll is requested every 60
        // seconds. The framework may still apply its own minimum interval and flexibility.
        ContentResolver.addPeriodicSync(AccountAuthenticatorService.getSyncAccount(),
                "com.syteno.android.alive", extras, 60L);
    }

    public static void requestSyncMessage(@NonNull String baseMessageId, int listType) {
        // The anchor goes under "baseMsgId", which only the SYNC_MESSAGE_REQUEST case reads. The
        // periodic poll does not use it.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.SYNC_MESSAGE_REQUEST.name());
        extras.putString("baseMsgId", baseMessageId);
        extras.putInt("direction", listType);
        requestSync(extras);
    }

    public static void requestUpdateConfirmAllMessage() {
        // Carries only the request type. confirmAllMessages marks local rows only after the server
        // call succeeds.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_CONFIRM_ALL_MESSAGE_REQUEST.name());
        requestSync(extras);
    }

    public static void requestUpdateShareCount(int uploadAll, int missionId, int episodeId) {
        // This overload puts no "articleId", so shareArticle receives null and sends 0 as the
        // article id. episodeId travels under "operateType".
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_SHARE_COUNT.name());
        extras.putInt("shareType", uploadAll);
        extras.putInt("challengeId", missionId);
        extras.putInt("operateType", episodeId);
        requestSync(extras);
    }

    public static void requestUpdateShareCount(@NonNull String targetArticleId, int uploadAll, int missionId) {
        // This overload puts no "operateType", so getInt returns 0 and shareArticle receives 0 as
        // episodeId.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_SHARE_COUNT.name());
        extras.putString("articleId", targetArticleId);
        extras.putInt("shareType", uploadAll);
        extras.putInt("challengeId", missionId);
        requestSync(extras);
    }

    /**
     * Update Like
     */
    public static void requestUpdateDoILikeIt(@NonNull String articleId) {
        // Only the article id travels. toggleLike reads the cached article's doILikeIt flag at
        // sync time to choose between like and unlike.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_DO_I_LIKE_IT_REQUEST.name());
        extras.putString("articleId", articleId);
        requestSync(extras);
    }

    public static void requestUpdateProfileSettings(@NonNull String targetName, String intro) {
        // intro may be null, and it is sent as given. updateProfile copies both values onto the
        // cached row only after success.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_MY_PROFILE_REQUEST.name());
        extras.putString("userName", targetName);
        extras.putString("aboutMe", intro);
        requestSync(extras);
    }

    public static void requestUpdateSettings(int receiveFollowerPush, int receiveCommentPush, int receiveLikePush) {
        // The three ints go under "newFollowerPushEnabled", "commentPushEnabled" and
        // "likePushEnabled" and are passed to the server without being checked.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_MY_SETTINGS_REQUEST.name());
        extras.putInt("newFollowerPushEnabled", receiveFollowerPush);
        extras.putInt("commentPushEnabled", receiveCommentPush);
        extras.putInt("likePushEnabled", receiveLikePush);
        requestSync(extras);
    }

    public static void requestUpdateArticle(@NonNull String articleId, String newArticleBody, int actionType) {
        // actionType is stored under "articleState". newArticleBody may be null and is passed
        // through unchanged.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_ARTICLE_REQUEST.name());
        extras.putString("articleId", articleId);
        extras.putString("articleBody", newArticleBody);
        extras.putInt("articleState", actionType);
        requestSync(extras);
    }

    public static void requestUpdateEditStartFlag() {
        // Carries only the request type. The response is logged only when it is an Integer.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_EDIT_START_FLAG.name());
        requestSync(extras);
    }

    public static void requestUpdateEditCancelFlag() {
        // Carries only the request type, mirroring requestUpdateEditStartFlag.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_EDIT_CANCEL_FLAG.name());
        requestSync(extras);
    }

    public static void requestUpdateViewCount(@NonNull String articleId) {
        // The cached article's count is incremented by one only after the server accepts the view.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_VIEW_COUNT.name());
        extras.putString("articleId", articleId);
        requestSync(extras);
    }

    public static void requestUpdateFollow(@NonNull String targetUserKey, boolean doIFollow) {
        // The flag goes under "isFollower". True leads to InternalService.follow and false to
        // unfollow.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_DO_I_FOLLOW_REQUEST.name());
        extras.putString("targetUserKey", targetUserKey);
        extras.putBoolean("isFollower", doIFollow);
        requestSync(extras);
    }

    public static void requestBlockuser(@NonNull String targetUserKey, boolean doIBlock) {
        // doIBlock goes under "blockUser". True blocks and false unblocks through setUserBlocked.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPDATE_BLOCK_USER_REQUEST.name());
        extras.putString("targetUserKey", targetUserKey);
        extras.putBoolean("blockUser", doIBlock);
        requestSync(extras);
    }

    /**
     * 글 Delete
     */
    public static void requestDeleteArticle(@NonNull String targetArticleId) {
        // The local article row is removed only after the server deletes it. On failure the row
        // stays, and ERROR_URI is notified.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.DELETE_ARTICLE.name());
        extras.putString("articleId", targetArticleId);
        requestSync(extras);
    }

    /**
     * Comment Delete
     */
    public static void requestDeleteComment(@NonNull String articleId, @NonNull String targetCommentId) {
        // Both ids travel together, because deleteComment removes the local row by article id and
        // comment id.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.DELETE_COMMENT.name());
        extras.putString("articleId", articleId);
        extras.putString("commentId", targetCommentId);
        requestSync(extras);
    }

    /**
     * Comment Upload
     */
    public static void requestUploadComment(@NonNull String articleId, @NonNull String commentBody) {
        // The body goes under "comment". After upload, the comment list for articleId is re-synced
        // from the new comment's id.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPLOAD_COMMENT_REQUEST.name());
        extras.putString("articleId", articleId);
        extras.putString("comment", commentBody);
        requestSync(extras);
    }

    public static void requestUploadProfilePic(@NonNull String largeProfilePicPath,
                                               @NonNull String smallProfilePicPath) {
        // Both local paths go under their own keys. The large path also comes back in the
        // ProfileEvent posted after a successful upload.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPLOAD_PROFILE_PICS_REQUEST.name());
        extras.putString("largeProfilePicPath", largeProfilePicPath);
        extras.putString("smallProfilePicPath", smallProfilePicPath);
        requestSync(extras);
    }

    public static void requestDeleteProfilePic() {
        // Carries only the request type. The cached row and PrefHelper are blanked only after the
        // server call succeeds.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.DELETE_PROFILE_PICS_REQUEST.name());
        requestSync(extras);
    }

    public static void requestUploadProfileCoverPic(@NonNull String profileCoverPicPath) {
        // The local path goes under "profileCoverPicPath", which uploadBackgroundPic reads.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.UPLOAD_PROFILE_COVER_PIC_REQUEST.name());
        extras.putString("profileCoverPicPath", profileCoverPicPath);
        requestSync(extras);
    }

    public static void requestDeleteProfileCoverPic() {
        // Carries only the request type. deleteProfileCoverPic blanks the stored cover path after
        // the server deletes it.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.DELETE_PROFILE_COVER_PIC_REQUEST.name());
        requestSync(extras);
    }

    public static void requestReport(@NonNull String id, int targetType, int accuseType) {
        // The target id, target type and report type go under "targetId", "targetType" and
        // "reportType". On success both the article and comment URIs are notified.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.REPORT.name());
        extras.putString("targetId", id);
        extras.putInt("targetType", targetType);
        extras.putInt("reportType", accuseType);
        requestSync(extras);
    }

    public static void requestLogout() {
        // Carries only the request type. The stored session id is cleared only if the server
        // accepts the logout.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.LOGOUT_REQUEST.name());
        requestSync(extras);
    }

    public static void stopUploadArticle() {
        // This still goes through the sync queue, so the stop calls run when the framework starts
        // this sync, not at the moment this method returns.
        Bundle extras = new Bundle();
        extras.putString("alive_sync_request_type", SyncRequest.STOP_UPLOAD_ARTICLE.name());
        requestSync(extras);
    }

}
