/*
 * Caches article summaries per user in an ActiveAndroid table, which is exposed through a content
 * URI built from the table name. Reads and deletes are scoped by userKey.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(id = "_id", name = "ArticleSummaries")
public class ArticleSummary extends Model {

    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("ArticleSummaries")
            .build();

    @Column(name = "userKey")
    public String userKey;

    /**
     * Unique on articleId, so a summary saved again for the same article replaces the stored row
     * even when the userKey differs.
     */
    @Column(name = "articleId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String articleId;

    @Column(name = "thumbPath")
    public String thumbPath;

    public static void deleteAll() {
        new Delete().from(ArticleSummary.class).execute();
    }

    /**
     * Returns only this user's rows, sorted by the articleId column in descending order.
     */
    public static List<ArticleSummary> getArticleList(String userKey) {
        return new Select().from(ArticleSummary.class).where("userKey = ?", userKey).orderBy("articleId DESC").execute();
    }

    /**
     * Overload that deletes a single user's rows; the no-argument deleteAll clears every user.
     */
    public static void deleteAll(String userKey) {
        new Delete().from(ArticleSummary.class).where("userKey = ?", userKey).execute();
    }
}
