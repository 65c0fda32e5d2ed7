/*
 * Stores one ActiveAndroid row per article in each listing type, such as recent, featured or
 * liked, so a list can be rebuilt from local data. The constants are the type strings written to
 * the type column.
 */
package com.syteno.android.alive.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

@Table(id = "_id", name = "ArticleCategories")
public class ArticleCategory extends Model {

    public static final String TYPE_RECENT = "recent";
    public static final String TYPE_TIMELINE = "timeline";
    public static final String TYPE_FEATURED = "featured";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_SUBJECT = "subject";
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_FAVORITE = "likedList";

    public static final String TYPE_POST = "userList";
    public static final String TYPE_KEYWORD = "selectedKeyword";
    public static final String TYPE_WEEKLY_HOT = "weeklyHot";
    public static final String TYPE_DAILY_HOT = "dailyHot";

    /**
     * articleId and type form one unique group, so saving a pair that is already stored replaces
     * the old row instead of adding a duplicate.
     */
    @Column(name = "articleId", notNull = true, uniqueGroups = {"articleCategory"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String articleId;

    @Column(name = "type", notNull = true, uniqueGroups = {"articleCategory"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String type;

    public ArticleCategory() {
        super();
    }

    public ArticleCategory(String type, String articleId) {
        this.type = type;
        this.articleId = articleId;
    }

    /**
     * Removes rows of every type at once.
     */
    public static void deleteAll() {
        new Delete().from(ArticleCategory.class).execute();
    }

    /**
     * Clears only the liked-list rows and leaves the other categories in place.
     */
    public static void deleteFavorite() {
        new Delete().from(ArticleCategory.class).where("type = ?", TYPE_FAVORITE).execute();
    }
}
