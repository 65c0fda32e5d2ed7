/*
 * Persists user profiles by userKey and keeps follow and block state in step across the local
 * tables that copy it. updateFollowUser writes the new follow flag to the matching UserInfo,
 * UserInfoSummary, Article and Message rows and adjusts the follower count. blockUnblockUser
 * clears following on the profile and articles and deletes that user's summary and messages. Each
 * affected row is loaded and saved or deleted one at a time, and each step does nothing when no
 * row matches.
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

import java.io.Serializable;
import java.util.List;

@Table(name = "UserInfos", id = "_id")
public class UserInfo extends Model implements Serializable {
  public static final Uri CONTENT_URI = new Uri.Builder().scheme("content").authority("com.syteno.android.alive").path("UserInfos").build();
  /**
   * userKey is unique with REPLACE, so saving a second row with the same key replaces the stored
   * one.
   */
  @Column(name = "userKey", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) public String userKey;
  @Column(name = "userName") public String userName;
  @Column(name = "profilePicPath") public String profilePicPath;
  @Column(name = "aboutMe") public String aboutMe;
  @Column(name = "isBlocked") public boolean isBlocked;
  @Column(name = "doIFollowUser") public boolean doIFollowUser;
  @Column(name = "backgroundPicPath") public String backgroundPicPath;
  @Column(name = "userScore") public long userScore;
  @Column(name = "articleCount") public int articleCount;
  @Column(name = "followerCount") public int followerCount;
  @Column(name = "followingCount") public int followingCount;
  @Column(name = "largeProfilePicPath") public String largeProfilePicPath;
  @Column(name = "likedArticleCount") public int likedArticleCount;
  /**
   * The fields from here down carry no Column annotation, so they live only in memory and are
   * neither saved nor loaded with the row.
   */
  public boolean risingStar;
  public int powerLv;
  public int powerScore;
  public String powerLvSmallIcon;
  public String powerLvBigIcon;
  public String originPowerLvBigIcon;
  public int powerRank;

  public UserInfo() {
    super();
  }

  @Nullable
  public static UserInfo getUserInfo(String userKey) {
    // A null or empty key returns null without querying; any other key is lowercased before
    // matching.
    if (TextUtils.isEmpty(userKey)) {
      return null;
    }

    return new Select().from(UserInfo.class).where("userKey = ?", userKey.toLowerCase()).executeSingle();
  }

  public static void updateFollowUser(String userKey, boolean doIFollowUser) {
    if (TextUtils.isEmpty(userKey)) {
      return;
    }

    UserInfo userInfo = new Select().from(UserInfo.class).where("userKey = ?", userKey).executeSingle();
    if (userInfo != null) {
      userInfo.doIFollowUser = doIFollowUser;
      // The count moves by one per call: for example, 10 becomes 11 on follow and 9 on unfollow.
      userInfo.followerCount = doIFollowUser ? userInfo.followerCount + 1 : userInfo.followerCount - 1;
      userInfo.followerCount = userInfo.followerCount;
      userInfo.save();
    }

    // update UserInfoSummary
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("userKey = ?", userKey).executeSingle();
    if (userInfoSummary != null) {
      userInfoSummary.isFollowing = doIFollowUser;
      userInfoSummary.save();
    }

    // update Article
    List<Article> articles = new Select().from(Article.class).where("userKey = ?", userKey).execute();
    for (Article data : articles) {
      data.doIFollow = doIFollowUser;
      data.save();
    }

    // update Message
    List<Message> messages = new Select().from(Message.class).where("userKey = ?", userKey).execute();
    for (Message data : messages) {
      data.isFollowing = doIFollowUser;
      data.save();
    }
  }

  public static void deleteAll() {
    new Delete().from(UserInfo.class).execute();
  }

  /**
   * The summary and Message rows for the user are deleted both when blocking and when unblocking;
   * only the value written to Article rows depends on isBlocked.
   */
  public static void blockUnblockUser(String userKey, boolean isBlocked) {

    UserInfo userInfo = new Select().from(UserInfo.class).where("userKey = ?", userKey).executeSingle();
    if (userInfo != null) {
      userInfo.isBlocked = isBlocked;
      userInfo.doIFollowUser = false;
      userInfo.save();
    }

    // delete UserInfoSummary
    UserInfoSummary userInfoSummary = new Select().from(UserInfoSummary.class).where("userKey = ?", userKey).executeSingle();
    if (userInfoSummary != null) {
      userInfoSummary.delete();
    }

    // update Article
    List<Article> articles = new Select().from(Article.class).where("userKey = ?", userKey).execute();
    for (Article data : articles) {
      // Articles of a blocked user get a null follow flag, and those of an unblocked user get
      // false.
      data.doIFollow = isBlocked ? null : false;
      data.save();
    }

    // delete Message
    List<Message> messages = new Select().from(Message.class).where("userKey = ?", userKey).execute();
    for (Message data : messages) {
      data.delete();
    }
  }
}
