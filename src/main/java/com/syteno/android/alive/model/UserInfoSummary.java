/*
 * Caches user summaries in one table that serves several lists: a group (groupId), the followers
 * or followings of a user (friendUserKey with isFollower), the likers of an article
 * (likedArticleId) and search results (keyword). Each list has a getter that reads its rows and
 * attaches each user's ArticleSummary list. Each list also has a helper that returns the key or id
 * of one end row, and a delete that removes its rows, in most cases together with those users'
 * ArticleSummary rows. The articleList field is filled only by the list getters.
 */
package com.syteno.android.alive.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "UserInfoSummaries", id = "_id")
public class UserInfoSummary extends Model {
  public static final int DIRECTION_PREV = -1;
  public static final int DIRECTION_ELSE = 0;
  public static final Uri CONTENT_URI = new Uri.Builder().scheme("content").authority("com.syteno.android.alive").path("UserInfoSummaries").build();
  public static final String FEATURED_USER_GROUP_ID = "featured";

  public @Column(name = "id") String id;
  public @Column(name = "groupId") String groupId;
  /**
   * userKey and isFollower form one unique group with REPLACE: saving a row whose userKey and
   * isFollower both match a stored row replaces that row, whatever its other columns hold.
   */
  public @Column(name = "userKey", uniqueGroups = "follow", onUniqueConflicts = Column.ConflictAction.REPLACE) String userKey;
  public @Column(name = "userName") String userName;
  public @Column(name = "profilePicPath") String profilePicPath;
  public @Column(name = "isFollowing") boolean isFollowing;
  public @Column(name = "userScore") long userScore;
  public @Column(name = "keyword") String keyword;
  public @Column(name = "likedArticleId") String likedArticleId;
  @Column(name = "friendUserKey") public String friendUserKey;
  @Column(name = "isFollower", uniqueGroups = "follow", onUniqueConflicts = Column.ConflictAction.REPLACE) public boolean isFollower;
  /**
   * Not a column; it stays null unless a list getter filled it.
   */
  private List<ArticleSummary> articleList;

  public UserInfoSummary() {
    super();
  }

  public static UserInfoSummary getUserInfoSummary(String userKey) {
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("userKey = ?", userKey).executeSingle();
    return userInfoSummary;
  }

  @Nullable
  public static String getLastGroupedId(String groupId) {
    // id is a text column, so ASC sorts it as text and the first row is taken; for ids "10" and
    // "9" this yields "10".
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("groupId = ?", groupId).orderBy("id ASC").executeSingle();
    if (userInfoSummary == null) {
      return null;
    }
    return userInfoSummary.id;
  }

  @Nullable
  public static List<UserInfoSummary> getGroupUserList(String groupId) {
    if (TextUtils.isEmpty(groupId)) {
      return null;
    }

    // Returns null rather than an empty list when groupId is empty or no row matches; rows come in
    // descending text order of id.
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("groupId = ?", groupId).orderBy("id DESC").execute();
    if (Utils.isEmpty(summaryList)) {
      return null;
    }

    for (UserInfoSummary summary : summaryList) {
      summary.articleList = ArticleSummary.getArticleList(summary.userKey);
    }

    return summaryList;
  }

  public static List<UserInfoSummary> getUserInfoList(String friendUserKey, boolean isFollower) {
    // Rows come in ascending local row id; when nothing matches, the result is an empty list.
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("friendUserKey = ? AND isFollower = ?", friendUserKey, isFollower)
        .orderBy("_ID ASC").execute();

    for (UserInfoSummary summary : summaryList) {
      summary.articleList = ArticleSummary.getArticleList(summary.userKey);
    }

    return summaryList;
  }

  @Nullable
  public static String getLastLikedUserKey(String likedArticleId) {
    // Picks the matching row with the highest _ID, which is the last row in the ascending list
    // that getArticleLikedUserList returns.
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("likedArticleId = ?", likedArticleId).orderBy("_ID DESC").executeSingle();
    if (userInfoSummary == null) {
      return null;
    }
    return userInfoSummary.userKey;
  }

  public static List<UserInfoSummary> getArticleLikedUserList(String likedArticleId) {
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("likedArticleId = ?", likedArticleId).orderBy("_ID ASC").execute();
    for (UserInfoSummary summary : summaryList) {
      summary.articleList = ArticleSummary.getArticleList(summary.userKey);
    }
    return summaryList;
  }

  @Nullable
  public static String getLastUserKey(String friendUserKey, boolean isFollower) {
    // Returns the userKey of the highest _ID row, which is the last one in the ascending list
    // getUserInfoList returns for the same arguments.
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("friendUserKey = ? AND isFollower = ?", friendUserKey, isFollower).orderBy("_ID DESC")
        .executeSingle();

    if (userInfoSummary == null) {
      return null;
    }
    return userInfoSummary.userKey;
  }

  /**
   * get UserList
   *
   * @param keyword keyword
   * @return UserInfoSummary list
   */
  public static List<UserInfoSummary> getSearchUserInfoList(String keyword) {
    // Only null gets the early empty list; an empty string still runs the query.
    if (keyword == null) {
      return new ArrayList<>();
    }

    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("keyword = ?", keyword).orderBy("_ID ASC").execute();
    for (UserInfoSummary summary : summaryList) {
      summary.articleList = ArticleSummary.getArticleList(summary.userKey);
    }

    return summaryList;
  }

  @Nullable
  public static String getLastSearchedUserInfoUserKey(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      return null;
    }
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("keyword = ?", keyword).orderBy("_ID ASC").execute();
    if (Utils.isEmpty(summaryList)) {
      return null;
    }

    // The last element of the ascending list is the row with the highest _ID: for rows with _ID 3,
    // 5 and 8, the key of row 8 is returned.
    return summaryList.get(summaryList.size() - 1).userKey;
  }

  public static void deleteAll() {
    new Delete().from(UserInfoSummary.class).execute();
  }

  public static void deleteAllByGroupId(String groupId) {
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("groupId = ?", groupId).execute();
    // Each user's ArticleSummary rows are removed before the summary row itself.
    for (UserInfoSummary summary : summaryList) {
      // Delete article
      ArticleSummary.deleteAll(summary.userKey);
      summary.delete();
    }
  }

  public static void deleteAllByKeyword(String keyword) {
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("keyword = ?", keyword).execute();
    for (UserInfoSummary summary : summaryList) {
      // Delete article
      ArticleSummary.deleteAll(summary.userKey);
      summary.delete();
    }
  }

  /**
   * Removes one follow list, along with the ArticleSummary rows of each user in it.
   */
  public static void deleteAllFollowUser(String friendUserKey, boolean isFollower) {
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("friendUserKey = ? AND isFollower = ?", friendUserKey, isFollower).execute();

    for (UserInfoSummary summary : summaryList) {
      // Delete article
      ArticleSummary.deleteAll(summary.userKey);
      summary.delete();
    }
  }

  /**
   * Unlike the other list deletes, this removes only the summary rows and leaves the
   * ArticleSummary rows in place.
   */
  public static void deleteAllLikedUser(String likedArticleId) {
    List<UserInfoSummary> summaryList = new Select().from(UserInfoSummary.class).where("likedArticleId = ?", likedArticleId).execute();
    for (UserInfoSummary summary : summaryList) {
      summary.delete();
    }
  }

  /**
   * Null for rows loaded by getUserInfoSummary, since only the list getters set this field.
   */
  public List<ArticleSummary> getArticleList() {
    return articleList;
  }

  @Override public String toString() {
    return "userKey : " + userKey + ", userName : " + userName + ", isFollowing : " + isFollowing + ", keyword : " + keyword + ", friendUserKey : " + friendUserKey;
  }
}
