/*
 * Turns reactive InternalService calls for profile article lists into Volley-style listener
 * callbacks, and submits finished uploads. The two list methods choose a mode by comparing userKey
 * with the stored user key. They run the call through SchedulerPolicy and wrap any throwable in a
 * VolleyError for the error listener. tryGetUserPostList also creates or deletes a placeholder
 * article and message to match the saved upload entry. tryRegisterArticle posts the saved
 * UploadEntry through ASCommandRequest. On success it clears the saved uuid, the internal files
 * and the entry; on failure it marks the entry 177 and replaces the preparing message with an
 * error message.
 */
package com.syteno.android.alive.repository.service;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.event.UploadEvent;
import com.syteno.android.alive.network.request.ASCommandRequest;
import com.syteno.android.alive.repository.data.DO.request.ImageLocation;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.util.ArticleStateManager;
import com.syteno.android.alive.util.FileUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SyncAdapterAgent {

    /**
     * Passes 1 when userKey equals the stored user key and 2 otherwise; with Objects.equals, two
     * nulls also count as equal. A null or empty cursorID becomes 0, but a non-numeric one throws
     * NumberFormatException here, before any subscription.
     */
    public static void tryGetUserFavoriteList(final String userKey,String cursorID, final Response.Listener<List<Article>> listener, final Response.ErrorListener errorListener) {
        InternalService.getFavoriteList(
                        Objects.equals(PrefHelper.getInstance().getUserKey(), userKey) ?
                                1 : 2,
                        userKey, 2,
                        !TextUtils.isEmpty(cursorID) ? Integer.parseInt(cursorID):0)
                .compose(SchedulerPolicy.<List<Article>>apply())
                .subscribe(
                        articles -> listener.onResponse(articles),
                        throwable -> errorListener.onErrorResponse(new VolleyError(throwable)));
    }

    /**
     * Uses the same request shape as the favorites call, plus a fourth argument that is 1 for the
     * stored user and 0 for anyone else.
     */
    public static void tryGetUserPostList(final String userKey, final String cursorID, final Response.Listener<List<Article>> listener, final Response.ErrorListener errorListener) {
        boolean isSelf = Objects.equals(PrefHelper.getInstance().getUserKey(), userKey);

        int cid = 0;
        // A cursorID that fails to parse is printed and treated as 0, so "abc" requests from
        // cursor 0.
        if (!TextUtils.isEmpty(cursorID)) {
            try {
                cid = Integer.parseInt(cursorID);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        InternalService.tryGetUserPostList(
                        isSelf ? 1 : 2,
                        userKey, 2,
                        isSelf ? 1 : 0, cid)
                .compose(SchedulerPolicy.<List<Article>>apply())
                .subscribe(
                        articles -> {
                            // After each successful response, the saved upload entry is checked
                            // before the articles are handed on, so the placeholder rows match the
                            // upload state.
                            String uuid = PrefHelper
                                    .getInstance()
                                    .getSavedUploadEntryUUID();

                            // a pending upload in one of these states keeps a placeholder article in the list
                            boolean needNewVirtualArticle = false;
                            // With no saved uuid or no matching entry, needNewVirtualArticle stays
                            // false and any placeholder is deleted.
                            if (!TextUtils.isEmpty(uuid)) {
                                UploadEntry uploadEntry = UploadEntry.getUploadEntry(uuid);
                                if(uploadEntry != null) {
                                    final int status = uploadEntry.status;
                                    // For example, status 161 keeps the placeholder, while 177,
                                    // set by tryRegisterArticle on failure, sends control to the
                                    // delete branch.
                                    needNewVirtualArticle = status == 160
                                            || status == 162
                                            || status == 161;
                                }
                            }

                            String userId = PrefHelper.getInstance().getUserKey();

                            // The placeholder also needs a non-empty stored user key, because the
                            // preparing article is created for that user.
                            if (needNewVirtualArticle && !TextUtils.isEmpty(userId)) {
                                Article.newPreparingArticle(userId);
                                Message.newPreparingMessage();

                            } else {
                                Article.deletePreparingArticle();
                                Message.deletePreparingMessage();
                            }
                            // The server list is passed on unchanged; the placeholder is created
                            // through Article and Message, not added to articles.
                            listener.onResponse(articles);
                        },
                        throwable -> errorListener.onErrorResponse(new VolleyError(throwable)));
    }

    /**
     * Submits the upload saved under uuid with the given labels, coordinates, image locations and
     * sticker choice; every other upload field is read from the UploadEntry.
     */
    public static void tryRegisterArticle(final Context context, final String uuid, final List<String> labels, double latitude, double longitude, final List<ImageLocation> locations, boolean isSticker, int stickerID) {
        // Captured before the request so that the callbacks, the catch block and finally can all
        // notify content observers.
        final ContentResolver cr = context.getContentResolver();

        final UploadEntry uploadEntry = UploadEntry.getUploadEntry(uuid);
        // When the entry is missing, clearing the saved uuid makes the next tryGetUserPostList
        // delete its placeholder. The early return skips finally's notification, so it notifies
        // here.
        if (uploadEntry == null) {
            PrefHelper.getInstance().setSavedUploadEntryUUID(null).apply();
            Message.deletePreparingMessage();
            Message.newInternalErrorMessage();
            cr.notifyChange(Message.CONTENT_URI, null, false);
            return;
        }

        try {
            // Failures arrive in two ways: through the error listener, or as an exception thrown
            // by this call. Both set status 177 and swap in an internal-error message.
            ASCommandRequest.registerArticle(
                    uuid,
                    uploadEntry.binaryFilePath,
                    uploadEntry.jsonFilePath,
                    uploadEntry.articleBody,
                    uploadEntry.isPrivate,
                    labels,
                    uploadEntry.facebookToken,
                    uploadEntry.twitterToken,
                    uploadEntry.twitterSecret,
                    latitude,
                    longitude,
                    locations,
                    isSticker,
                    stickerID,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object o) {
                            // Clearing the saved uuid first stops tryGetUserPostList from
                            // recreating the placeholder. The internal files and the entry are
                            // then removed.
                            PrefHelper.getInstance().setSavedUploadEntryUUID(null).apply();
                            FileUtils.deleteInternalFiles(Cache.getContext());
                            uploadEntry.remove();
                            // Logs the edit event with fixed page and action ids, using the uuid
                            // as the object id.
                            AliveAgent.logEvent("video_edit", new EventBuilder()
                                    .setPageID("109")
                                    .setActionID("164")
                                    .setObjectID(uuid).build());
                            Message.updateMessageUploadingSuccess();
                            EventBus.getDefault().post(new UploadEvent());
                            ArticleStateManager.getInstance().queryArticleState();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Timber.e(error, error.toString());
                            // The saved uuid is kept, so the next tryGetUserPostList finds status
                            // 177 and deletes the placeholder.
                            uploadEntry.updateStatus(177);
                            uploadEntry.save();
                            Message.deletePreparingMessage();
                            Message.newInternalErrorMessage(uploadEntry.getFirstVideoPath());
                            EventBus.getDefault().post(new UploadEvent());
                            // Besides the Message URI, this path notifies the userList article URI
                            // with syncToNetwork true, which the catch path does not do.
                            cr.notifyChange(Message.CONTENT_URI, null, false);
                            cr.notifyChange(Article.CONTENT_URI.buildUpon().appendPath("userList").build(), null, true);
                        }
                    });
        } catch (Exception e) {
            // A thrown failure repeats the listener's handling but posts no article URI change;
            // the Message URI notification comes from finally.
            Timber.e(e, e.toString());
            uploadEntry.updateStatus(177);
            uploadEntry.save();
            Message.deletePreparingMessage();
            Message.newInternalErrorMessage(uploadEntry.getFirstVideoPath());
            EventBus.getDefault().post(new UploadEvent());

        } finally {
            // Runs on every path past the null check, including success, so Message observers are
            // notified once registerArticle returns or throws.
            cr.notifyChange(Message.CONTENT_URI, null, false);
        }
    }
}
