/*
 * Holds the discovery page answer in read-only fields: the banners, hot challenges, weekly hot
 * articles, tag and keyword sections, and the ad configuration. Nothing here sets a field, so a
 * value missing from the answer stays null, or 0 for an int. The two nested beans use the same
 * pattern for a banner and for a section.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;

import java.util.List;

/**
 * 发现页接口
 **/
public class Data10201 {

    /**
     * 精选横幅
     */
    private List<BannerListBean> bannerList;

    /**
     * 热门挑战赛
     */
    private List<ChallengeInfo> hotChallengeList;

    /**
     * 每周热门文章
     */
    private List<ArticleDO> weeklyHotArticles;

    /**
     * 标签 / 挑战赛分区，可能为null
     */
    private List<TagArticleBean> tagArticles;

    /**
     * 关键词分区，可能为null
     */
    private List<TagArticleBean> keywordArticles;

    /**
     * 信息流插入广告配置
     */
    private TTCAD adConf;

    /**
     * The getters hand out the stored lists themselves, so a caller that changes a returned list
     * changes this object; each may be null.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<ChallengeInfo> getHotChallengeList() {
        return hotChallengeList;
    }

    public List<ArticleDO> getWeeklyHotArticles() {
        return weeklyHotArticles;
    }

    public List<TagArticleBean> getTagArticles() {
        return tagArticles;
    }

    public List<TagArticleBean> getKeywordArticles() {
        return keywordArticles;
    }

    /**
     * Null when the answer carries no ad configuration.
     */
    public TTCAD getAdConf() {
        return adConf;
    }

    /**
     * One banner. bannerType 2 is an article banner (articleInfo; its thumbnail stands in for a
     * missing imageUrl). jumpType 1 opens jumpInfo as a web page titled htmlTitle, 2 the article,
     * 3 the tag named by jumpInfo, 0 nothing.
     */
    public static class BannerListBean {
        private int bannerId;
        /**
         * An absent bannerType stays 0, which is not the article type 2.
         */
        private int bannerType;
        private String imageUrl;
        /**
         * An absent jumpType stays 0, which per the rule above means the banner opens nothing.
         */
        private int jumpType;
        private String jumpInfo;
        private String htmlTitle;
        private ArticleDO articleInfo;

        public int getBannerId() {
            return bannerId;
        }

        public int getBannerType() {
            return bannerType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpInfo() {
            return jumpInfo;
        }

        public String getHtmlTitle() {
            return htmlTitle;
        }

        public ArticleDO getArticleInfo() {
            return articleInfo;
        }
    }

    /**
     * One section. objectType 1 is a tag (tagName, articleNum, articles), 2 a challenge
     * (challengeId, challengeName, challengeEndTime as a millisecond timestamp string,
     * challengeParticipateNum, challengeArticles).
     */
    public static class TagArticleBean {
        /**
         * Decides which group of fields applies; the fields of the other group keep their defaults
         * of 0 or null unless the answer also sets them.
         */
        private int objectType;
        private String tagName;
        private int articleNum;
        private List<ArticleDO> articles;
        private int challengeId;
        private String challengeName;
        /**
         * Kept as a string, so it must be parsed, e.g. with Long.parseLong, before it is compared
         * with a millisecond clock.
         */
        private String challengeEndTime;
        private int challengeParticipateNum;
        private List<ArticleDO> challengeArticles;

        public int getObjectType() {
            return objectType;
        }

        public String getTagName() {
            return tagName;
        }

        public int getArticleNum() {
            return articleNum;
        }

        public List<ArticleDO> getArticles() {
            return articles;
        }

        public int getChallengeId() {
            return challengeId;
        }

        public String getChallengeName() {
            return challengeName;
        }

        public String getChallengeEndTime() {
            return challengeEndTime;
        }

        public int getChallengeParticipateNum() {
            return challengeParticipateNum;
        }

        public List<ArticleDO> getChallengeArticles() {
            return challengeArticles;
        }
    }
}
