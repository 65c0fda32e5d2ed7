/*
 * Caches comments per article in an ActiveAndroid table. It also holds integer constants for
 * paging direction and for report targets and reasons. Static helpers read a full thread, the
 * newest few, or one comment ID, and delete by article or by comment.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

@Table(id = "_id", name = "Comments")
public class Comment extends Model {

    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("Comments")
            .build();

    /**
     * Direction and report constants are plain ints; nothing in this class reads them.
     */
    public static final int DIRECTION_PREV = -1;
    public static final int DIRECTION_ELSE = 0;

    public static final int REPORT_TARGET_TYPE = 2;

    public static final int REPORT_TYPE_ILLEGAL = 1;
    public static final int REPORT_TYPE_RISK = 2;
    public static final int REPORT_TYPE_SPAM = 3;
    public static final int REPORT_TYPE_VIOLATION = 4;
    public static final int REPORT_TYPE_ETC = 999;

    /**
     * articleId and commentId form one unique group, so saving a comment again with the same pair
     * replaces the stored row.
     */
    @Column(name = "articleId", uniqueGroups = {"comment"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String articleId;

    @Column(name = "commentId", uniqueGroups = {"comment"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String commentId;

    @Column(name = "userKey")
    public String userKey;
    @Column(name = "userName")
    public String userName;
    @Column(name = "userScore")
    public long userScore;
    @Column(name = "profilePicPath")
    public String profilePicPath;
    @Column(name = "content")
    public String content;
    @Column(name = "regDate")
    public Date regDate;

    /**
     * Wraps Comment in a Gson TypeToken to get its reflective Type, which can be passed to Gson
     * when parsing JSON.
     */
    public static Type getType() {
        return new TypeToken<Comment>() {}.getType();
    }

    public static void deleteAll() {
        new Delete().from(Comment.class).execute();
    }

    /**
     * Oldest first, giving the whole thread in chronological order.
     */
    public static List<Comment> getCommentList(String articleId) {
        return new Select().from(Comment.class).where("articleId = ?", articleId).orderBy("regDate ASC").execute();
    }

    /**
     * Newest first, capped at limitCount: with limitCount 3 and ten stored comments, it returns
     * the three most recent, latest first.
     */
    public static List<Comment> getCommentList(String articleId, int limitCount) {
        return new Select().from(Comment.class).where("articleId = ?", articleId).orderBy("regDate DESC").limit(limitCount).execute();
    }

    /**
     * Both IDs must match, so only one comment is removed.
     */
    public static void deleteComment(String articleId, String commentId) {
        new Delete().from(Comment.class).where("articleId = ? AND commentId = ?", articleId, commentId).execute();
    }

    @Nullable
    public static String getLastCommentId(String articleId) {
        // Ascending regDate order makes executeSingle return the comment with the earliest regDate
        // for this article.
        Comment comment = new Select().from(Comment.class).where("articleId = ?", articleId).orderBy("regDate ASC").executeSingle();

        // Returns null when the article has no stored comments.
        if (comment == null) {
            return null;
        }

        return comment.commentId;
    }
}
