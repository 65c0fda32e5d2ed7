/*
 * Stores articles as rows of the Articles table through ActiveAndroid and carries them between
 * Android components as a Parcelable. Articles are grouped into feeds by joining with
 * ArticleCategories (or TagExplorers) on articleId and filtering by a type string such as
 * "timeline", "search", "tag", "likedList" or "userList". Each feed query pairs with a "last id"
 * helper that returns the id of the final item in that same feed's ordering. insertUpdate merges
 * fresh data into an existing row, the delete helpers remove feed membership or whole articles,
 * and a placeholder article with a fixed articleId marks a post still being prepared. The parcel
 * code writes and reads a subset of fields in one fixed order.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 글 정보 DB Table
 */
@Table(name = "Articles", id = "_id")
public class Article extends Model implements Parcelable {
    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("Articles")
            .build();

    public static final int DIRECTION_PREV = -1;
    public static final int DIRECTION_ELSE = 0;

    /**
     * Values of articleState. insertUpdate never copies a 0 over a stored state, so an update
     * cannot move an article back to ARTICLE_STATE_PREPARING.
     */
    public static final int ARTICLE_STATE_PREPARING = 0;
    public static final int ARTICLE_STATE_PUBLIC = 1;
    public static final int ARTICLE_STATE_PRIVATE = 2;

    public static final int SHARE_TYPE_INSTAGRAM = 1;
    public static final int SHARE_TYPE_TWITTER = 2;
    public static final int SHARE_TYPE_REPORT = Integer.MAX_VALUE;
    public static final int REPORT_TARGET_TYPE = 1;

    public static final int SHARE_TYPE_ETC = 0;
    public static final int SHARE_TYPE_FACEBOOK = 3;
    public static final int SHARE_TYPE_YOUTUBE = 4;
    public static final int SHARE_TYPE_URL_COPY = 5;
    public static final int SHARE_TYPE_EMAIL = 6;

    public static final int SHARE_TYPE_SMS = 7;

    public static final int SHARE_TYPE_FILE_DOWNLOAD = 8;
    public static final int SHARE_TYPE_WHATSAPP = 9;

    public static final int REPORT_TYPE_ILLEGAL = 1;
    public static final int REPORT_TYPE_RISK = 2;
    public static final int REPORT_TYPE_SPAM = 3;
    public static final int REPORT_TYPE_VIOLATION = 4;
    public static final int REPORT_TYPE_ETC = 999;

    /**
     * Every lookup, join, delete, equals and hashCode uses this key. Because it is unique with
     * REPLACE on conflict, saving a second row with the same articleId replaces the first row
     * rather than adding another.
     */
    @Column(name = "articleId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String articleId;

    /**
     * Numeric text used as the sort key and cursor for featured, dailyHot, weeklyHot and subject
     * feeds. Other feeds use articleId instead.
     */
    @Column(name = "id")
    public String id;

    @Column(name = "subjectId")
    public String subjectId;

    /**
     * getArticleWithEncryptedId matches rows whose URL ends with the requested string.
     */
    @Column(name = "viewPageUrl")
    public String viewPageUrl;

    @Column(name = "userKey")
    public String userKey;

    @Column(name = "userName")
    public String userName;

    @Column(name = "userScore")
    public long userScore;

    @Column(name = "profilePicPath")
    public String profilePicPath;

    @Column(name = "regDate")
    public Date regDate;

    @Column(name = "commentCount")
    public int commentCount;

    @Column(name = "viewCount")
    public int viewCount;

    @Column(name = "shareCount")
    public int shareCount;

    @Column(name = "likeCount")
    public int likeCount;

    /**
     * The liked-list queries filter on this field, and the timeline cursor skips rows where it is
     * set.
     */
    @Column(name = "likedUserName")
    public String likedUserName;

    @Column(name = "likedUserKey")
    public String likedUserKey;

    @Column(name = "articleBody")
    public String articleBody;

    @Column(name = "articleState")
    public int articleState;

    /**
     * A primitive, so insertUpdate always copies it and setDoILikeIt moves likeCount with it.
     */
    @Column(name = "doILikeIt")
    public boolean doILikeIt;

    /**
     * Three-state: null means no value was supplied. insertUpdate keeps the stored value when this
     * is null, and the parcel stores it as one byte (0 null, 1 true, 2 false).
     */
    @Column(name = "doIFollow")
    public Boolean doIFollow;

    @Column(name = "isBlocked")
    public Boolean isBlocked;

    @Column(name = "hdVideoPath")
    public String hdVideoPath;

    @Column(name = "sdVideoPath")
    public String sdVideoPath;

    @Column(name = "hlsPath")
    public String hlsPath;

    @Column(name = "length")
    public int length;

    @Column(name = "videoThumbnailPath")
    public String videoThumbnailPath;

    @Column(name = "keyword")
    public String keyword;

    @Column(name = "width")
    public int width;

    @Column(name = "height")
    public int height;

    public String activityHatPath;

    public int sourceForFP;

    public int powerScore;

    public int powerLv;

    public String powerLvSmallIcon;

    public ChallengeInfo challengeInfo;
    public int challengeRank;
    public String challengeRankPercentage;
    public String challengeViewPageUrl;

    /**
     * Stored as an int. getActualHeatScore divides it by 100, and addHeatScore and subHeatScore
     * change it in place.
     */
    @Column(name = "heatScore")
    public int heatScore;

    /**
     * Not stored in the table. The list-loading helpers fill it after each query, and it is not
     * written to the parcel.
     */
    private List<Comment> commentList;

    public int pickId;

    public int pickNum;

    public int doIPickedIt;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read. regDate, the challenge
     * fields, pickNum, doIPickedIt and the comment list are not read, so they keep their defaults.
     */
    protected Article(Parcel in) {
        articleId = in.readString();
        id = in.readString();
        subjectId = in.readString();
        viewPageUrl = in.readString();
        userKey = in.readString();
        userName = in.readString();
        userScore = in.readLong();
        profilePicPath = in.readString();
        commentCount = in.readInt();
        viewCount = in.readInt();
        shareCount = in.readInt();
        likeCount = in.readInt();
        likedUserName = in.readString();
        likedUserKey = in.readString();
        articleBody = in.readString();
        articleState = in.readInt();
        doILikeIt = in.readByte() != 0x00;
        // 0: null, 1: true, 2: false
        byte doIFollowVal = in.readByte();
        // Only byte 1 gives true. Byte 2 gives false because the comparison with 1 fails, and byte
        // 0 gives null.
        doIFollow = doIFollowVal == 0x00 ? null : doIFollowVal == 0x01;
        byte isBlockedVal = in.readByte();
        isBlocked = isBlockedVal == 0x00 ? null : isBlockedVal == 0x01;
        hdVideoPath = in.readString();
        sdVideoPath = in.readString();
        hlsPath = in.readString();
        length = in.readInt();
        videoThumbnailPath = in.readString();
        keyword = in.readString();
        width = in.readInt();
        height = in.readInt();
        activityHatPath = in.readString();
        sourceForFP = in.readInt();
        powerScore = in.readInt();
        powerLv = in.readInt();
        powerLvSmallIcon = in.readString();
        heatScore = in.readInt();
        pickId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor field for field.
        dest.writeString(articleId);
        dest.writeString(id);
        dest.writeString(subjectId);
        dest.writeString(viewPageUrl);
        dest.writeString(userKey);
        dest.writeString(userName);
        dest.writeLong(userScore);
        dest.writeString(profilePicPath);
        dest.writeInt(commentCount);
        dest.writeInt(viewCount);
        dest.writeInt(shareCount);
        dest.writeInt(likeCount);
        dest.writeString(likedUserName);
        dest.writeString(likedUserKey);
        dest.writeString(articleBody);
        dest.writeInt(articleState);
        dest.writeByte((byte) (doILikeIt ? 0x01 : 0x00));
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, matching the
        // decoding in the constructor.
        dest.writeByte((byte) (doIFollow == null ? 0x00 : doIFollow ? 0x01 : 0x02));
        dest.writeByte((byte) (isBlocked == null ? 0x00 : isBlocked ? 0x01 : 0x02));
        dest.writeString(hdVideoPath);
        dest.writeString(sdVideoPath);
        dest.writeString(hlsPath);
        dest.writeInt(length);
        dest.writeString(videoThumbnailPath);
        dest.writeString(keyword);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(activityHatPath);
        dest.writeInt(sourceForFP);
        dest.writeInt(powerScore);
        dest.writeInt(powerLv);
        dest.writeString(powerLvSmallIcon);
        dest.writeInt(heatScore);
        dest.writeInt(pickId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Article objects from a parcel through the protected
     * constructor.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * Merges updatedArticle into the stored row with the same articleId, or saves it as a new row
     * when none exists. For most fields, empty strings, null and zero count as "not supplied" and
     * leave the stored value unchanged. As a result, an update can never clear a string or reset
     * such a count to 0.
     */
    public static void insertUpdate(Article updatedArticle) {
        // db 에 있는지 확인.
        Article article = new Select()
                .from(Article.class)
                .where("articleId = ?", updatedArticle.articleId)
                .executeSingle();

        // 없으면 신규 저장
        if (article == null) {
            // A new row is saved exactly as given, zeros and empty strings included.
            updatedArticle.save();
            return;
        }

        // 있으면 비어 있지 않은 값만 업데이트
        if (!TextUtils.isEmpty(updatedArticle.articleId)) article.articleId = updatedArticle.articleId;
        if (!TextUtils.isEmpty(updatedArticle.id)) article.id = updatedArticle.id;
        if (!TextUtils.isEmpty(updatedArticle.subjectId)) article.subjectId = updatedArticle.subjectId;
        if (!TextUtils.isEmpty(updatedArticle.viewPageUrl)) article.viewPageUrl = updatedArticle.viewPageUrl;
        if (!TextUtils.isEmpty(updatedArticle.userKey)) article.userKey = updatedArticle.userKey;
        if (!TextUtils.isEmpty(updatedArticle.userName)) article.userName = updatedArticle.userName;
        if (updatedArticle.userScore != 0) article.userScore = updatedArticle.userScore;
        if (!TextUtils.isEmpty(updatedArticle.profilePicPath)) article.profilePicPath = updatedArticle.profilePicPath;
        if (updatedArticle.regDate != null) article.regDate = updatedArticle.regDate;
        // Unlike the other counts, this check is >= 0, so 0 is copied and only a negative value is
        // skipped. For example, a stored 5 with an incoming 0 becomes 0, but with an incoming -1
        // it stays 5.
        if (updatedArticle.commentCount >= 0) article.commentCount = updatedArticle.commentCount;
        if (updatedArticle.viewCount != 0) article.viewCount = updatedArticle.viewCount;
        if (updatedArticle.shareCount != 0) article.shareCount = updatedArticle.shareCount;
        if (updatedArticle.likeCount != 0) article.likeCount = updatedArticle.likeCount;
        if (!TextUtils.isEmpty(updatedArticle.likedUserName)) article.likedUserName = updatedArticle.likedUserName;
        if (!TextUtils.isEmpty(updatedArticle.likedUserKey)) article.likedUserKey = updatedArticle.likedUserKey;
        if (!TextUtils.isEmpty(updatedArticle.articleBody)) article.articleBody = updatedArticle.articleBody;
        if (updatedArticle.articleState != 0) article.articleState = updatedArticle.articleState;
        // Copied without a check. An update object whose flag was left at its default false will
        // clear a stored true.
        article.doILikeIt = updatedArticle.doILikeIt;
        if (updatedArticle.doIFollow != null) article.doIFollow = updatedArticle.doIFollow;
        if (updatedArticle.isBlocked != null) article.isBlocked = updatedArticle.isBlocked;
        if (!TextUtils.isEmpty(updatedArticle.hdVideoPath)) article.hdVideoPath = updatedArticle.hdVideoPath;
        if (!TextUtils.isEmpty(updatedArticle.sdVideoPath)) article.sdVideoPath = updatedArticle.sdVideoPath;
        if (!TextUtils.isEmpty(updatedArticle.hlsPath)) article.hlsPath = updatedArticle.hlsPath;
        if (updatedArticle.length != 0) article.length = updatedArticle.length;
        if (!TextUtils.isEmpty(updatedArticle.videoThumbnailPath)) article.videoThumbnailPath = updatedArticle.videoThumbnailPath;
        if (!TextUtils.isEmpty(updatedArticle.keyword)) article.keyword = updatedArticle.keyword;
        if (updatedArticle.width != 0) article.width = updatedArticle.width;
        if (updatedArticle.height != 0) article.height = updatedArticle.height;
        // Also copied without a check, so an incoming 0 overwrites the stored score.
        article.heatScore = updatedArticle.heatScore;

        article.save();
    }

    @Nullable
    public static Article getArticle(String articleId) {
        // Returns null for a null or empty id, and also when no row matches.
        if (TextUtils.isEmpty(articleId)) return null;

        Article article = new Select()
                .from(Article.class)
                .where("articleId = ?", articleId)
                .executeSingle();

        if (article == null) return null;

        // Attaches the comments that Comment.getCommentList returns for this article with the
        // argument 3. The same call follows every feed query below except the tag explorer one.
        article.setCommentList(Comment.getCommentList(article.articleId, 3));

        return article;
    }

    @Nullable
    public static Article getArticleWithEncryptedId(String encryptedArticleId) {
        if (TextUtils.isEmpty(encryptedArticleId)) return null;

        // The pattern "%" + id matches any viewPageUrl ending with the given text. Any % or _
        // inside the argument also acts as a LIKE wildcard, and executeSingle returns a single
        // match if several rows qualify.
        Article article = new Select()
                .from(Article.class)
                .where("viewPageUrl LIKE ?", "%" + encryptedArticleId)
                .executeSingle();

        if (article == null) return null;

        article.setCommentList(Comment.getCommentList(article.articleId, 3));

        return article;
    }

    // 작성 중인(준비 상태) 글이 있는지 확인
    public static boolean isExistPreparingArticle() {
        // True only when some article in the "userList" feed still has state
        // ARTICLE_STATE_PREPARING. An article with that state but no userList category row is not
        // counted.
        List<Article> preparingArticleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.articleState = ?", "userList", ARTICLE_STATE_PREPARING)
                .execute();
        return !Utils.isEmpty(preparingArticleList);
    }

    /**
     * Only "timeline" keeps the order in which its category rows were inserted.
     */
    public static boolean isOrderedByCategoryId(String type) {
        return "timeline".equals(type);
    }

    /**
     * These three feeds sort by the numeric id column instead of articleId.
     */
    public static boolean isOrderedById(String type) {
        return "featured".equals(type)
                || "dailyHot".equals(type)
                || "weeklyHot".equals(type);
    }

    @Nullable
    public static List<Article> getTypedArticleList(String type) {
        if (TextUtils.isEmpty(type)) return null;

        // Picks one of three orders: timeline by category row _id ascending,
        // featured/dailyHot/weeklyHot by numeric id descending, and every other type by numeric
        // articleId descending. CAST AS REAL sorts by number, so "100" comes before "99" in
        // descending order. A plain text sort would put "99" first.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ?", type)
                .orderBy(isOrderedByCategoryId(type) ? "ArticleCategories._id ASC"
                        : isOrderedById(type) ? "CAST(Articles.id AS REAL) DESC"
                        : "CAST(Articles.articleId AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getTypedLastArticleId(String type) {
        // For a null or empty type, this returns the argument itself rather than a looked-up id.
        if (TextUtils.isEmpty(type)) return type;

        // Returns the id of the item that comes last in getTypedArticleList by reversing that
        // list's order and taking the first row. For example, articleIds 120, 110 and 100 shown in
        // descending order give 100. For timeline, rows with a likedUserName are skipped when
        // picking the last one.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where((isOrderedByCategoryId(type) ? "Articles.likedUserName IS NULL AND " : "") + "ArticleCategories.type = ?", type)
                .orderBy(isOrderedByCategoryId(type) ? "ArticleCategories._id DESC"
                        : isOrderedById(type) ? "CAST(Articles.id AS REAL) ASC"
                        : "CAST(Articles.articleId AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        // Returns id or articleId, whichever the feed sorts on, so the cursor matches that feed's
        // sort key.
        return isOrderedById(type) ? article.id : article.articleId;
    }

    @Nullable
    public static List<Article> getKeywordArticleList(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // Articles in the "selectedKeyword" feed for one keyword, newest numeric articleId first.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "selectedKeyword", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getKeywordArticleLastId(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // The smallest numeric articleId in that keyword feed, which is the last item of
        // getKeywordArticleList.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "selectedKeyword", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        return article.articleId;
    }

    @Nullable
    public static List<Article> getSearchedArticleList(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // Same shape as the keyword feed, but reads the "search" category rows.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "search", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getSearchedLastArticleId(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // Returns the smallest numeric articleId in the search feed, which is the last item of
        // getSearchedArticleList.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "search", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        return article.articleId;
    }

    @Nullable
    public static List<Article> getSubjectArticleList(String subjectId) {
        if (TextUtils.isEmpty(subjectId)) return null;

        // The subject feed sorts by the numeric id column, so its cursor below returns id rather
        // than articleId.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.subjectId = ?", "subject", subjectId)
                .orderBy("CAST(Articles.id AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getSubjectArticleLastId(String subjectId) {
        if (TextUtils.isEmpty(subjectId)) return null;

        // Smallest numeric id in the subject feed, which is the last entry of
        // getSubjectArticleList.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.subjectId = ?", "subject", subjectId)
                .orderBy("CAST(Articles.id AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        return article.id;
    }

    @Nullable
    public static List<Article> getTagExplorerArticleList(String type) {
        if (TextUtils.isEmpty(type)) return null;

        // Joins TagExplorers instead of ArticleCategories and keeps their insertion order. Unlike
        // the other feeds, it attaches no comment list.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(TagExplorer.class)
                .on("Articles.articleId = TagExplorers.articleId")
                .where("TagExplorers.type = ?", type)
                .orderBy("TagExplorers._id ASC")
                .execute();

        return articleList;
    }

    @Nullable
    public static List<Article> getTagArticleList(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // Articles in the "tag" feed for one keyword, newest numeric articleId first.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "tag", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getTagArticleLastId(String keyword) {
        if (TextUtils.isEmpty(keyword)) return null;

        // Smallest numeric articleId in the tag feed, which is the last item of getTagArticleList.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "tag", keyword)
                .orderBy("CAST(Articles.articleId AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        return article.articleId;
    }

    @Nullable
    public static List<Article> getUserLikedArticleList(String likedUserKey) {
        if (TextUtils.isEmpty(likedUserKey)) return null;

        // Ordered by category row _id ascending, so articles appear in the order their likedList
        // rows were inserted.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.likedUserKey = ?", "likedList", likedUserKey)
                .orderBy("ArticleCategories._id ASC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getUserLikedArticleLastArticleId(String likedUserKey) {
        if (TextUtils.isEmpty(likedUserKey)) return null;

        // Because this feed sorts on category _id, the cursor comes from loading the same full
        // list and taking its final element rather than a reversed single-row query.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.likedUserKey = ?", "likedList", likedUserKey)
                .orderBy("ArticleCategories._id ASC")
                .execute();

        if (Utils.isEmpty(articleList)) return null;

        return articleList.get(articleList.size()-1).articleId;
    }

    @Nullable
    public static List<Article> getUserPostArticleList(String userKey) {
        if (TextUtils.isEmpty(userKey)) return null;

        // Articles of the "userList" feed posted by one userKey, highest numeric articleId first.
        // A placeholder for a post in progress has the largest possible articleId, so it sorts to
        // the top.
        List<Article> articleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.userKey = ?", "userList", userKey)
                .orderBy("CAST(Articles.articleId AS REAL) DESC")
                .execute();

        for (Article article : articleList) {
            article.setCommentList(Comment.getCommentList(article.articleId, 3));
        }

        return articleList;
    }

    @Nullable
    public static String getUserPostArticleLastArticleId(String userKey) {
        if (TextUtils.isEmpty(userKey)) return null;

        // Smallest numeric articleId among the user's posts, which is the last item of
        // getUserPostArticleList.
        Article article = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.userKey = ?", "userList", userKey)
                .orderBy("CAST(Articles.articleId AS REAL) ASC")
                .executeSingle();

        if (article == null) return null;

        return article.articleId;
    }

    /**
     * Removes only the Articles row. Any ArticleCategories rows pointing at this articleId are
     * left in place.
     */
    public static void delete(String articleId) {
        if (TextUtils.isEmpty(articleId)) return;

        new Delete()
                .from(Article.class)
                .where("articleId = ?", articleId)
                .execute();
    }

    /**
     * Clears the whole Articles table but no category or tag explorer rows.
     */
    public static void deleteAll() {
        new Delete()
                .from(Article.class)
                .execute();
    }

    /**
     * Removes only feed membership for this type. The Articles rows stay stored and can still be
     * found by other feeds or by getArticle.
     */
    public static void deleteAllTypedArticle(String type) {
        if (TextUtils.isEmpty(type)) return;

        new Delete()
                .from(ArticleCategory.class)
                .where("type = ?", type)
                .execute();
    }

    public static void deleteAllSearchArticle(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;

        // First finds the search results for this keyword, then deletes each one's "search"
        // category row by articleId. A search row whose article is no longer in the Articles table
        // does not show up in the join, so it is not deleted here.
        List<Article> searchedArticleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.keyword = ?", "search", keyword)
                .execute();

        for (Article article : searchedArticleList) {
            new Delete()
                    .from(ArticleCategory.class)
                    .where("type = ? AND articleId = ?", "search", article.articleId)
                    .execute();
        }
    }

    public static void deleteAllUserPostArticle(String userKey) {
        if (TextUtils.isEmpty(userKey)) return;

        // Removes "userList" membership for this user's articles one row at a time. The articles
        // themselves stay in the table.
        List<Article> userPostArticleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.userKey = ?", "userList", userKey)
                .execute();

        for (Article article : userPostArticleList) {
            new Delete()
                    .from(ArticleCategory.class)
                    .where("type = ? AND articleId = ?", "userList", article.articleId)
                    .execute();
        }
    }

    public static void deleteAllUserLikedArticle(String likedUserKey) {
        if (TextUtils.isEmpty(likedUserKey)) return;

        // Removes "likedList" membership for articles whose likedUserKey matches. The Articles
        // rows are kept.
        List<Article> userLikedArticleList = new Select()
                .from(Article.class)
                .innerJoin(ArticleCategory.class)
                .on("Articles.articleId = ArticleCategories.articleId")
                .where("ArticleCategories.type = ? AND Articles.likedUserKey = ?", "likedList", likedUserKey)
                .execute();

        for (Article article : userLikedArticleList) {
            new Delete()
                    .from(ArticleCategory.class)
                    .where("type = ? AND articleId = ?", "likedList", article.articleId)
                    .execute();
        }
    }

    public static void deletePreparingArticle() {
        // Uses the same fixed articleId that newPreparingArticle assigns, so it removes both the
        // placeholder row and its category row.
        String preparingArticleId = String.valueOf(Long.MAX_VALUE);

        new Delete()
                .from(Article.class)
                .where("articleId = ?", preparingArticleId)
                .execute();

        new Delete()
                .from(ArticleCategory.class)
                .where("articleId = ?", preparingArticleId)
                .execute();
    }

    public static void newPreparingArticle(String userKey) {
        // Creates the placeholder post. Its articleId is Long.MAX_VALUE, so it sorts first in the
        // userList feed's numeric descending order. Saving again replaces the previous placeholder
        // row through the REPLACE conflict rule on articleId.
        Article preparingArticle = new Article();
        preparingArticle.articleId = String.valueOf(Long.MAX_VALUE);
        preparingArticle.articleState = ARTICLE_STATE_PREPARING;
        preparingArticle.userKey = userKey;
        preparingArticle.save();

        // Adds the placeholder to the "userList" feed so that isExistPreparingArticle and
        // getUserPostArticleList can find it through the join.
        ArticleCategory preparingArticleCategory = new ArticleCategory("userList", preparingArticle.articleId);
        preparingArticleCategory.save();
    }

    /**
     * ActiveAndroid needs a public no-argument constructor to build objects from query rows.
     */
    public Article() {

    }

    public int challengeId() {
        // Returns 0 when no challenge info is attached, so callers get a number instead of a null
        // check.
        if (challengeInfo == null) return 0;
        return challengeInfo.challengeId;
    }


    @Override
    public boolean equals(Object obj) {
        // Two articles are equal when their articleIds are equal. Other fields, including counts
        // and state, are ignored.
        if (obj == null || !(obj instanceof Article)) {
            return false;
        }

        return articleId.equals(((Article) obj).articleId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal articles share a hash.
        return Objects.hash(articleId);
    }

    @Override
    public String toString() {
        // Prints only the identifying fields and the state, not counts, paths or body text.
        return new StringBuilder()
                .append("articleId : ").append(articleId)
                .append(", ").append("id : ").append(id)
                .append(", ").append("subjectId : ").append(subjectId)
                .append(", ").append("userKey : ").append(userKey)
                .append("， ").append("articleState: ").append(this.articleState)
                .toString();
    }

    public String getRegDate() {
        // Returns the date as epoch milliseconds in text form, or an empty string when regDate is
        // null.
        return regDate == null ? "" : regDate.getTime() + "";
    }

    public int getActualHeatScore() {
        // Integer division drops the remainder, so a stored 250 gives 2 and 99 gives 0.
        return heatScore / 100;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    /**
     * The count moves by one on every call, whatever the previous flag was. With likeCount 5,
     * calling setDoILikeIt(true) twice gives 7. Calling it with false at 0 gives -1.
     */
    public void setDoILikeIt(boolean like) {
        this.doILikeIt = like;
        likeCount = like ? likeCount + 1 : likeCount - 1;
    }

    public void addHeatScore(float value) {
        // The compound assignment converts the sum back to int by truncation. A score of 150 plus
        // 0.7 stays 150, and 150 plus 1.9 becomes 151.
        heatScore += value;
    }

    public void subHeatScore(float value) {
        // The subtraction truncates the same way and is then floored at zero. A score of 30 minus
        // 50.0 becomes -20 and is clamped to 0.
        heatScore -= value;
        heatScore = Math.max(0, heatScore);
    }
}
