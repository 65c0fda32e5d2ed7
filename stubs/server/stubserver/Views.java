// Stand-in of the app's server: the wire shapes of users, articles and challenges, seen by a viewer.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

/** Field names and types follow the app's BriefUser, UserInfoDO, ArticleDO, ChallengeInfo and the legacy UserInfo/Article models. */
final class Views {

    /** Newest comments an ArticleDO carries (the app shows them oldest first). */
    private static final int ARTICLE_COMMENTS = 3;

    /** The web host of the app's own pages, where an article's share link (viewPageUrl) points. */
    private static final String VIEW_PAGES = "http://www.app.example";

    private Views() {
    }

    static Map<String, Object> briefUser(State s, State.Account a, State.Account viewer) {
        JsonObject level = s.powerLevel(InfluenceCommands.power(s, a));
        return obj("userKey", a.userKey, "userName", a.userName, "profilePicPath", a.profilePicPath,
                "userScore", a.userScore,
                "doIFollow", viewer != null && viewer.following.contains(a.userKey),
                "isBlocked", viewer != null && viewer.blocked.contains(a.userKey),
                "powerLv", level == null ? 0 : level.get("lv").getAsInt(), "powerScore", InfluenceCommands.power(s, a),
                "powerLvSmallIcon", level == null ? null : string(level, "icon"));
    }

    /** UserInfoDO (command 10004). */
    static Map<String, Object> userInfo(State s, State.Account a, State.Account viewer) {
        JsonObject level = s.powerLevel(InfluenceCommands.power(s, a));
        boolean own = viewer != null && viewer.userKey.equals(a.userKey);
        List<State.Article> posts = s.newestFirst(ar -> ar.userKey.equals(a.userKey) && (ar.state == 1 || own && ar.state == 2));
        int views = 0;
        for (State.Article ar : posts) {
            views += ar.viewCount;
        }
        return obj("userKey", a.userKey, "userName", a.userName, "aboutMe", a.aboutMe,
                "profilePicPath", a.profilePicPath, "largeProfilePicPath", a.largeProfilePicPath,
                "backgroundPicPath", a.backgroundPicPath,
                "doIFollow", viewer != null && viewer.following.contains(a.userKey) ? 1 : 0,
                "followingCount", a.following.size(), "followerCount", s.followerCount(a.userKey),
                "articleCount", posts.size(), "likedArticleCount", likedCount(s, a),
                "totalViewCount", views,
                "emailVerifyState", a.emailVerified ? 1 : 0, "verifyEmail", ProfileCommands.verifyEmail(a),
                "powerLvBigIcon", level == null ? null : string(level, "bigIcon"),
                "powerLvSmallIcon", level == null ? null : string(level, "icon"),
                "isBlocked", viewer != null && viewer.blocked.contains(a.userKey) ? 1 : 0,
                "powerRank", powerRank(s, a), "powerScore", InfluenceCommands.power(s, a),
                "powerLv", level == null ? 0 : level.get("lv").getAsInt(), "userScore", a.userScore);
    }

    /** The legacy UserInfo model (/user/getUserInfo). */
    static Map<String, Object> legacyUserInfo(State s, State.Account a, State.Account viewer) {
        Map<String, Object> info = userInfo(s, a, viewer);
        info.put("doIFollowUser", viewer != null && viewer.following.contains(a.userKey));
        info.put("isBlocked", viewer != null && viewer.blocked.contains(a.userKey));
        info.remove("doIFollow");
        return info;
    }

    /** ArticleDO. */
    static Map<String, Object> article(State s, State.Article a, State.Account viewer) {
        State.Account author = s.accounts.get(a.userKey);
        List<State.Comment> all = s.commentsOf(a.id);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && comments.size() < ARTICLE_COMMENTS; i--) {
            State.Comment c = all.get(i);
            State.Account commenter = s.accounts.get(c.userKey);
            comments.add(obj("commentId", String.valueOf(c.id), "articleId", String.valueOf(a.id),
                    "commentBody", c.body, "regDate", State.date(c.time),
                    "commenter", obj("userKey", commenter.userKey, "userName", commenter.userName,
                            "userScore", commenter.userScore, "profilePicPath", commenter.profilePicPath,
                            "isBlocked", viewer != null && viewer.blocked.contains(commenter.userKey) ? 1 : 0,
                            "doIFollow", viewer != null && viewer.following.contains(commenter.userKey) ? 1 : 0)));
        }
        String lastLiker = null;
        for (String key : a.likedBy) {
            lastLiker = key;
        }
        State.Challenge challenge = s.challenges.get(a.challengeId);
        return obj("articleId", String.valueOf(a.id), "articleBody", a.body, "articleState", a.state,
                "regDate", State.date(a.regTime), "width", a.width, "height", a.height, "length", a.length,
                "hdVideoPath", a.videoUrl, "sdVideoPath", a.videoUrl, "videoThumbnailPath", a.thumbnailUrl,
                "viewPageUrl", VIEW_PAGES + "/v/" + s.linkId(a.id),
                "likeCount", a.likedBy.size(), "commentCount", all.size(), "viewCount", a.viewCount,
                "shareCount", a.shareCount,
                "doILikeIt", viewer != null && a.likedBy.contains(viewer.userKey),
                "likedUserKey", lastLiker, "likedUserName", lastLiker == null ? null : s.accounts.get(lastLiker).userName,
                "author", briefUser(s, author, viewer), "comments", comments, "heatScore", s.heat(a),
                "challengeInfo", challenge == null ? null : challenge(s, challenge));
    }

    /** The legacy Article model (flat author fields), as AliveApi article/getArticleList returns it. */
    static Map<String, Object> legacyArticle(State s, State.Article a, State.Account viewer) {
        State.Account author = s.accounts.get(a.userKey);
        return obj("articleId", String.valueOf(a.id), "userKey", author.userKey, "userName", author.userName,
                "userScore", author.userScore, "profilePicPath", author.profilePicPath,
                "regDate", State.date(a.regTime), "articleBody", a.body, "articleState", a.state,
                "commentCount", s.commentsOf(a.id).size(), "viewCount", a.viewCount, "shareCount", a.shareCount,
                "likeCount", a.likedBy.size(), "doILikeIt", viewer != null && a.likedBy.contains(viewer.userKey),
                "hdVideoPath", a.videoUrl, "sdVideoPath", a.videoUrl, "videoThumbnailPath", a.thumbnailUrl,
                "viewPageUrl", VIEW_PAGES + "/v/" + s.linkId(a.id), "length", a.length, "width", a.width, "height", a.height,
                "heatScore", s.heat(a));
    }

    /** ChallengeInfo; participateNum counts the challenge's public videos. */
    static Map<String, Object> challenge(State s, State.Challenge c) {
        return obj("challengeId", c.id, "name", c.name, "description", c.description, "cover", c.coverUrl,
                "participateNum", challengeArticles(s, c, null).size(),
                "startTime", c.startTime, "endTime", c.endTime, "shareUrl", s.baseUrl + "/c/" + c.id);
    }

    static List<State.Article> challengeArticles(State s, State.Challenge c, State.Account viewer) {
        return s.newestFirst(a -> a.challengeId == c.id && s.visible(a, viewer));
    }

    static List<Map<String, Object>> articles(State s, List<State.Article> list, State.Account viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Article a : list) {
            out.add(article(s, a, viewer));
        }
        return out;
    }

    private static int likedCount(State s, State.Account a) {
        int n = 0;
        for (State.Article ar : s.articles.values()) {
            n += ar.likedBy.contains(a.userKey) ? 1 : 0;
        }
        return n;
    }

    /** 1 + the number of accounts with a higher power score; 0 without any score. */
    static int powerRank(State s, State.Account a) {
        int power = InfluenceCommands.power(s, a);
        if (power <= 0) {
            return 0;
        }
        int rank = 1;
        for (State.Account other : s.accounts.values()) {
            rank += InfluenceCommands.power(s, other) > power ? 1 : 0;
        }
        return rank;
    }

    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
