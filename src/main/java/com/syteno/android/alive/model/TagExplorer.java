/*
 * Stores explorer entries as ActiveAndroid rows keyed by type and an optional tag, and builds the
 * display list from them. getTagExplorerList reads one row per type among the untagged rows and
 * one row per tag among the tagged rows. It orders the combined list with the private comparator,
 * then attaches each entry's articles from Article. deleteAll clears the whole table.
 */
package com.syteno.android.alive.model;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Table(name = "TagExplorers", id = "_id")
public class TagExplorer extends Model {
  public static final String TYPE_FEATURED = "featured";
  public static final String TYPE_FEEDS = "feeds";
  public static final String TYPE_KEYWORD = "keyword";
  public static final String TYPE_DAILY_HOT = "dailyHot";
  public static final String TYPE_WEEKLY_HOT = "weeklyHot";
  /**
   * type and tag form one unique group with REPLACE, so saving a row whose type and tag both match
   * a stored row replaces that row instead of adding another.
   */
  @Column(name = "type", notNull = true, uniqueGroups = "tagExplorer", onUniqueConflicts = Column.ConflictAction.REPLACE) public String type;
  public static final String TYPE_TAG = "tag";
  @Column(name = "tag", notNull = false, uniqueGroups = "tagExplorer", onUniqueConflicts = Column.ConflictAction.REPLACE) public String tag;
  @Column(name = "thumbnailPath") public String thumbnailPath;
  @Column(name = "articleId") public String articleId;

  public static final Uri CONTENT_URI = new Uri.Builder().scheme("content").authority("com.syteno.android.alive").path("TagExplorer").build();

  /**
   * Not a column, so it is never stored; only getTagExplorerList fills it, and rows loaded any
   * other way keep it null.
   */
  public List<Article> articles;

  public TagExplorer() {
    super();
  }

  public static void deleteAll() {
    new Delete().from(TagExplorer.class).execute();
  }

  public static List<TagExplorer> getTagExplorerList() {
    // get by type
    List<TagExplorer> tagExplorerList = new Select().from(TagExplorer.class).where("tag IS NULL").groupBy("type").execute();

    // get by tag
    List<TagExplorer> tagList = new Select().from(TagExplorer.class).where("tag IS NOT NULL").groupBy("tag").execute();
    tagExplorerList.addAll(tagList);

    // Collections.sort is stable, so entries the comparator ties keep their query order, with the
    // type rows ahead of the tag rows appended above.
    Collections.sort(tagExplorerList, new TagExplorerComparator());

    for (TagExplorer tagExplorer : tagExplorerList) {
      // Each entry's articles are looked up by its type value.
      tagExplorer.articles = Article.getTagExplorerArticleList(tagExplorer.type);
    }

    return tagExplorerList;
  }

  public TagExplorer(String type, String tag, String thumbnailPath, String articleId) {
    this.type = type;
    this.tag = tag;
    this.thumbnailPath = thumbnailPath;
    this.articleId = articleId;
  }

  // featured first, feeds last; then keyword, dailyHot, weeklyHot before the rest
  private static class TagExplorerComparator implements Comparator<TagExplorer> {

    @Override
    public int compare(TagExplorer lhs, TagExplorer rhs) {
      // Ranks by type only: featured comes ahead of all others and feeds behind all others, then
      // keyword, dailyHot and weeklyHot follow in that order, and any two other types tie. For
      // example, keyword against weeklyHot passes the featured and feeds checks, reaches the
      // keyword check and returns -1.
      if (TextUtils.equals(lhs.type, rhs.type)) return 0;

      if (TYPE_FEATURED.equals(lhs.type)) return -1;
      if (TYPE_FEATURED.equals(rhs.type)) return 1;

      if (TYPE_FEEDS.equals(lhs.type)) return 1;
      if (TYPE_FEEDS.equals(rhs.type)) return -1;

      if (TYPE_FEATURED.equals(lhs.type) || TYPE_FEATURED.equals(rhs.type)) return 0;

      if (TYPE_KEYWORD.equals(lhs.type)) return -1;
      if (TYPE_KEYWORD.equals(rhs.type)) return 1;

      if (TYPE_DAILY_HOT.equals(lhs.type)) return -1;
      if (TYPE_DAILY_HOT.equals(rhs.type)) return 1;

      if (TYPE_DAILY_HOT.equals(lhs.type) || TYPE_DAILY_HOT.equals(rhs.type)) return 0;

      if (TYPE_WEEKLY_HOT.equals(lhs.type)) return -1;
      if (TYPE_WEEKLY_HOT.equals(rhs.type)) return 1;

      // specified tag
      return 0;
    }
  }
}
