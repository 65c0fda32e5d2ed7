/*
 * Plain data holder for one article, with all its fields public: media paths and dimensions,
 * counters, author, nested comments, challenge ranking, and the current user's like and pick
 * flags. Identity rests on articleId alone. equals and hashCode both use it, so two copies of the
 * same article with different counts or flags compare equal and hash alike, and collections treat
 * a refreshed copy as the same item. toString prints every field.
 */
package com.syteno.android.alive.repository.data.DO;

import androidx.annotation.Nullable;

import com.syteno.android.alive.repository.data.DO.response.BriefUser;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;

import java.util.List;
import java.util.Objects;

public class ArticleDO {
    public int height;
    public String hlsPath;
    public int shareCount;
    public String hdVideoPath;
    public int likeCount;
    public String viewPageUrl;
    public int width;
    public String sdVideoPath;
    public int articleState;
    public int commentCount;
    public String articleBody;
    public int length;
    public int viewCount;
    public String articleId;
    public String videoThumbnailPath;
    public BriefUser author;
    public String regDate;
    public boolean doILikeIt;
    public String likedUserKey;
    public String likedUserName;
    public List<CommentsBean> comments;
    public int sourceForFP;
    public int heatScore;
    public int pickNum;
    public int doIPickedIt;
    public int challengeRank;
    public String challengeRankPercentage;
    public int pickId;
    public String challengeViewPageUrl;
    public ChallengeInfo challengeInfo;
    public boolean removed;

    /**
     * A comment on the article, with its author held in the nested CommenterBean.
     */
    public static class CommentsBean {
        public String commentId;
        public String articleId;
        public String commentBody;
        public CommenterBean commenter;
        public String regDate;

        public static class CommenterBean {
            public int isBlocked;
            public String userKey;
            public String userName;
            public long userScore;
            public String profilePicPath;
            public int doIFollow;

            @Override
            public String toString() {
                // Prints each commenter field by name.
                return "CommenterBean{" +
                        "isBlocked=" + isBlocked +
                        ", userKey='" + userKey + '\'' +
                        ", userName='" + userName + '\'' +
                        ", userScore=" + userScore +
                        ", profilePicPath='" + profilePicPath + '\'' +
                        ", doIFollow=" + doIFollow +
                        '}';
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only another ArticleDO can be equal; for null or any other type, instanceof fails and
        // the method returns false.
        if (obj instanceof ArticleDO) {
            // articleId is dereferenced on this side, so it must be set before equals is called; a
            // null other.articleId simply compares unequal.
            ArticleDO other = (ArticleDO) obj;
            // 只有ArticleId可以用来区分不同item
            return this.articleId.equals(other.articleId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only articleId to stay consistent with equals; Objects.hash over one value gives
        // 31 plus that string's hash, or 31 when articleId is null.
        return Objects.hash(articleId);
    }

    @Override
    public String toString() {
        // Fields print in declaration order, except that challengeInfo comes before pickId.
        return "ArticleDO{" +
                "height=" + height +
                ", hlsPath='" + hlsPath + '\'' +
                ", shareCount=" + shareCount +
                ", hdVideoPath='" + hdVideoPath + '\'' +
                ", likeCount=" + likeCount +
                ", viewPageUrl='" + viewPageUrl + '\'' +
                ", width=" + width +
                ", sdVideoPath='" + sdVideoPath + '\'' +
                ", articleState=" + articleState +
                ", commentCount=" + commentCount +
                ", articleBody='" + articleBody + '\'' +
                ", length=" + length +
                ", viewCount=" + viewCount +
                ", articleId='" + articleId + '\'' +
                ", videoThumbnailPath='" + videoThumbnailPath + '\'' +
                ", author=" + author +
                ", regDate='" + regDate + '\'' +
                ", doILikeIt=" + doILikeIt +
                ", likedUserKey='" + likedUserKey + '\'' +
                ", likedUserName='" + likedUserName + '\'' +
                ", comments=" + comments +
                ", sourceForFP=" + sourceForFP +
                ", heatScore=" + heatScore +
                ", pickNum=" + pickNum +
                ", doIPickedIt=" + doIPickedIt +
                ", challengeRank=" + challengeRank +
                ", challengeRankPercentage='" + challengeRankPercentage + '\'' +
                ", challengeInfo=" + challengeInfo +
                ", pickId=" + pickId +
                ", removed=" + removed +
                '}';
    }
}
