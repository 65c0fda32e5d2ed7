// Stand-in of the app's server: acting on an article (watch, like, comment, share, edit, delete, report) and following its author.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/**
 * 10011, 10012, 10204, 10205, 10206, 10207, 10209, 10210, 10211, 10223, 10224, 10503, 10505 and the legacy
 * /article/updateArticle, /article/report, /article/getArticleLikeUserList, /article/incViewCount.
 */
final class ArticleCommands {

    /** The article is gone, or the viewer may not see it (the app's ARTICLE_NOT_EXIST on 10210). */
    static final int ARTICLE_GONE = 10003;
    /** The account may not change what it asks to (another's article or comment, following oneself). */
    static final int NOT_ALLOWED = 10005;
    /** Replies a top-level comment carries in the comment list. */
    private static final int REPLIES_SHOWN = 3;
    /** 10210 actions besides 2 (older than a comment): 1 newer than it, 3 the page holding it. */
    private static final int ABOVE = 1;
    private static final int TARGET = 3;
    /** Picks the first share of a challenge video by an account earns. */
    private static final int PICKS_PER_SHARE = 1;

    private ArticleCommands() {
    }

    static void register(StubServer server) {
        server.command(10011, true, c -> follow(c, true));
        server.command(10012, true, c -> follow(c, false));
        server.command(10204, true, ArticleCommands::like);
        server.command(10205, true, ArticleCommands::unlike);
        server.command(10206, true, ArticleCommands::deleteComment);
        server.command(10207, true, ArticleCommands::deleteArticle);
        server.command(10209, true, ArticleCommands::comment);
        server.command(10210, true, ArticleCommands::commentList);
        server.command(10211, true, ArticleCommands::replies);
        server.command(10223, true, c -> obj("articleInfo", Views.article(c.state, seen(c, c.integer("articleId", 0)), c.account)));
        server.command(10224, true, ArticleCommands::byLink);
        server.command(10503, true, ArticleCommands::watched);
        server.command(10505, true, ArticleCommands::share);
        server.rest("/article/updateArticle", true, ArticleCommands::updateArticle);
        server.rest("/article/report", true, ArticleCommands::report);
        server.rest("/article/getArticleLikeUserList", true, ArticleCommands::likedUsers);
        server.rest("/article/incViewCount", true, c -> {
            seen(c, c.integer("articleId", 0)).viewCount++;
            return null;
        });
    }

    /** An article the account may see: public, or its own private one. */
    private static State.Article seen(Call c, int id) throws Fail {
        State.Article a = c.state.articles.get(id);
        if (a == null || !(c.state.visible(a, c.account) || a.state == 2 && a.userKey.equals(c.account.userKey))) {
            throw new Fail(ARTICLE_GONE, "article not found");
        }
        return a;
    }

    private static State.Article own(Call c, int id) throws Fail {
        State.Article a = seen(c, id);
        if (!a.userKey.equals(c.account.userKey)) {
            throw new Fail(NOT_ALLOWED, "not your article");
        }
        return a;
    }

    private static Object follow(Call c, boolean on) throws Fail {
        String target = c.required("targetUserKey");
        if (!c.state.accounts.containsKey(target)) {
            throw new Fail(AccountCommands.NOT_FOUND, "user not found");
        }
        if (target.equals(c.account.userKey)) {
            throw new Fail(NOT_ALLOWED, "cannot follow yourself");
        }
        if (on) {
            c.account.following.add(target);
        } else {
            c.account.following.remove(target);
        }
        return null;
    }

    /** addHeatScore is the rise of the article's heat; alertVerifyEmail asks an unverified account to verify. */
    private static Object like(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        int heat = c.state.heat(a);
        a.likedBy.add(c.account.userKey);
        return obj("likeId", new ArrayList<>(a.likedBy).indexOf(c.account.userKey) + 1,
                "addHeatScore", c.state.heat(a) - heat, "alertVerifyEmail", c.account.emailVerified ? 0 : 1);
    }

    private static Object unlike(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        int heat = c.state.heat(a);
        a.likedBy.remove(c.account.userKey);
        return obj("reduceHeatScore", heat - c.state.heat(a));
    }

    /** The commenter and the article's author may delete a comment; a top-level one goes with its replies. */
    private static Object deleteComment(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        int id = c.integer("commentId", 0);
        State.Comment target = null;
        for (State.Comment m : c.state.commentsOf(a.id)) {
            target = m.id == id ? m : target;
        }
        if (target == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "comment not found");
        }
        if (!target.userKey.equals(c.account.userKey) && !a.userKey.equals(c.account.userKey)) {
            throw new Fail(NOT_ALLOWED, "not your comment");
        }
        int heat = c.state.heat(a);
        c.state.comments.removeIf(m -> m.id == id || m.parentId == id);
        return obj("reduceHeatScore", heat - c.state.heat(a));
    }

    /** Deletes the account's own article with its likes and comments. */
    private static Object deleteArticle(Call c) throws Fail {
        State.Article a = own(c, c.integer("articleId", 0));
        c.state.articles.remove(a.id);
        c.state.comments.removeIf(m -> m.articleId == a.id);
        return null;
    }

    /** A top-level comment (parentCommentId 0) or a reply filed under the top-level comment named. */
    private static Object comment(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        String body = c.str("commentBody");
        if (body == null || body.trim().isEmpty()) {
            throw new Fail(StubServer.MISSING_PARAMS, "missing commentBody");
        }
        int parent = c.integer("parentCommentId", 0);
        if (parent != 0 && topLevel(c.state, a.id, parent) == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "comment not found");
        }
        int heat = c.state.heat(a);
        int id = 1;
        for (State.Comment m : c.state.comments) {
            id = Math.max(id, m.id + 1);
        }
        State.Comment m = new State.Comment(id, a.id, c.account.userKey, body, System.currentTimeMillis());
        m.parentId = parent;
        m.replyTo = parent == 0 ? null : c.str("replyTo");
        c.state.comments.add(m);
        return obj("commentId", id, "addHeatScore", c.state.heat(a) - heat,
                "alertVerifyEmail", c.account.emailVerified ? 0 : 1);
    }

    /**
     * Top-level comments newest first, each with its oldest replies: action 2 the page older than
     * currentCommentId (0 = the first page), 1 the page newer than it, 3 the newest ones down to the page
     * holding that comment or reply. The author is the article's.
     */
    private static Object commentList(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        int action = c.integer("action", 2);
        int current = c.integer("currentCommentId", 0);
        List<State.Comment> tops = new ArrayList<>();
        for (State.Comment m : c.state.commentsOf(a.id)) {
            if (m.parentId == 0) {
                tops.add(0, m);
            }
        }
        State.Comment target = action == TARGET ? find(c.state, a.id, current) : null;
        int root = target == null ? 0 : target.parentId == 0 ? target.id : target.parentId;
        int newer = 0;
        int upToRoot = 0;
        for (int i = 0; i < tops.size(); i++) {
            newer += tops.get(i).id > current ? 1 : 0;
            upToRoot = tops.get(i).id == root ? i + 1 : upToRoot;
        }
        int from = action == ABOVE ? Math.max(0, newer - FeedCommands.PAGE) : action == TARGET || current == 0 ? 0 : newer;
        int to = action == ABOVE ? newer : Math.min(tops.size(), action == TARGET ? Math.max(upToRoot, FeedCommands.PAGE) : from + FeedCommands.PAGE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Comment m : tops.subList(from, to)) {
            List<State.Comment> replies = repliesOf(c.state, m);
            int shown = REPLIES_SHOWN;
            for (int i = 0; i < replies.size(); i++) {
                shown = target != null && replies.get(i).id == target.id ? Math.max(shown, i + 1) : shown;
            }
            Map<String, Object> view = view(c, m);
            view.put("comments", views(c, replies.subList(0, Math.min(shown, replies.size()))));
            view.put("afterCountNum", Math.max(0, replies.size() - shown));
            out.add(view);
        }
        State.Account author = c.state.accounts.get(a.userKey);
        return obj("comments", out, "articleAuthor", Views.briefUser(c.state, author, c.account));
    }

    /** Replies under the same top-level comment as reply currentCommentId: action 2 the newer page, 1 the older. */
    private static Object replies(Call c) throws Fail {
        int current = c.integer("currentCommentId", 0);
        State.Comment reply = null;
        for (State.Comment m : c.state.comments) {
            reply = m.id == current ? m : reply;
        }
        if (reply == null) {
            return obj("comments", new ArrayList<>(), "beforeCountNum", 0, "afterCountNum", 0);
        }
        seen(c, reply.articleId);
        List<State.Comment> all = repliesOf(c.state, reply.parentId == 0 ? reply : topLevel(c.state, reply.articleId, reply.parentId));
        int at = all.indexOf(reply);
        int from = c.integer("action", 2) == ABOVE ? Math.max(0, at - FeedCommands.PAGE) : at + 1;
        int to = c.integer("action", 2) == ABOVE ? Math.max(0, at) : Math.min(all.size(), at + 1 + FeedCommands.PAGE);
        return obj("comments", views(c, all.subList(from, to)), "beforeCountNum", from, "afterCountNum", all.size() - to);
    }

    private static Object byLink(Call c) throws Fail {
        Integer id = c.state.linkIds.get(c.required("encryptedId"));
        return obj("articleInfo", Views.article(c.state, seen(c, id == null ? 0 : id), c.account));
    }

    /** Records how long the account played the video; the article's heat counts views, so this adds none. */
    private static Object watched(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        JsonObject play = new JsonObject();
        play.addProperty("articleId", a.id);
        play.addProperty("userKey", c.account.userKey);
        play.addProperty("playDuration", Double.parseDouble(c.required("playDuration")));
        c.state.plays.add(play);
        return obj("addHeatScore", 0);
    }

    /** Counts a share (shareType 8 is a download); the first share of a challenge video by an account earns a pick. */
    private static Object share(Call c) throws Fail {
        int articleId = c.integer("articleId", 0);
        int challengeId = c.integer("challengeId", 0);
        boolean earns = challengeId > 0;
        if (articleId != 0) {
            State.Article a = seen(c, articleId);
            a.shareCount++;
            for (JsonObject s : c.state.shares) {
                earns &= !(s.get("articleId").getAsInt() == articleId && s.get("userKey").getAsString().equals(c.account.userKey));
            }
        }
        JsonObject share = new JsonObject();
        share.addProperty("articleId", articleId);
        share.addProperty("userKey", c.account.userKey);
        share.addProperty("shareType", c.integer("shareType", 0));
        share.addProperty("challengeId", challengeId);
        c.state.shares.add(share);
        int add = earns ? PICKS_PER_SHARE : 0;
        c.account.surplusPickNum += add;
        return obj("addPickNum", add, "surplusPickNum", c.account.surplusPickNum);
    }

    /** The owner's new text and state (1 public, 2 private). */
    private static Object updateArticle(Call c) throws Fail {
        State.Article a = own(c, c.integer("articleId", 0));
        int state = c.integer("articleState", a.state);
        if (state != 1 && state != 2) {
            throw new Fail(StubServer.MISSING_PARAMS, "articleState");
        }
        a.body = c.str("articleBody") == null ? a.body : c.str("articleBody");
        a.state = state;
        return null;
    }

    private static Object report(Call c) throws Fail {
        JsonObject report = new JsonObject();
        report.addProperty("targetId", c.required("targetId"));
        report.addProperty("targetType", c.integer("targetType", 0));
        report.addProperty("reportType", c.integer("reportType", 0));
        report.addProperty("userKey", c.account.userKey);
        c.state.reports.add(report);
        return null;
    }

    /** Who liked the article, latest like first; direction -1 the page after baseUserKey. */
    private static Object likedUsers(Call c) throws Fail {
        State.Article a = seen(c, c.integer("articleId", 0));
        List<String> keys = new ArrayList<>(a.likedBy);
        List<Map<String, Object>> out = new ArrayList<>();
        String base = c.str("baseUserKey");
        boolean started = base == null || base.isEmpty();
        for (int i = keys.size() - 1; i >= 0; i--) {
            State.Account u = c.state.accounts.get(keys.get(i));
            if (started && out.size() < c.integer("userCount", FeedCommands.PAGE)) {
                out.add(obj("id", String.valueOf(i + 1), "userKey", u.userKey, "userName", u.userName,
                        "profilePicPath", u.profilePicPath, "userScore", u.userScore,
                        "isFollowing", c.account.following.contains(u.userKey)));
            }
            started |= u.userKey.equals(base);
        }
        return out;
    }

    private static State.Comment find(State s, int articleId, int id) {
        for (State.Comment m : s.commentsOf(articleId)) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    private static State.Comment topLevel(State s, int articleId, int id) {
        State.Comment m = find(s, articleId, id);
        return m == null || m.parentId != 0 ? null : m;
    }

    /** Replies under a top-level comment, oldest first. */
    private static List<State.Comment> repliesOf(State s, State.Comment top) {
        List<State.Comment> out = new ArrayList<>();
        for (State.Comment m : s.commentsOf(top.articleId)) {
            if (m.parentId == top.id) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> views(Call c, List<State.Comment> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Comment m : list) {
            out.add(view(c, m));
        }
        return out;
    }

    /** The app's Comment (repository DO); a reply that names nobody answers its top-level comment's author. */
    private static Map<String, Object> view(Call c, State.Comment m) {
        String replyTo = m.replyTo != null || m.parentId == 0 ? m.replyTo : find(c.state, m.articleId, m.parentId).userKey;
        State.Account reply = replyTo == null ? null : c.state.accounts.get(replyTo);
        return obj("commentId", m.id, "articleId", m.articleId, "parentCommentId", m.parentId, "state", 1,
                "commentBody", m.body, "regDate", State.date(m.time),
                "commenter", Views.briefUser(c.state, c.state.accounts.get(m.userKey), c.account),
                "replyTo", reply == null ? null : Views.briefUser(c.state, reply, c.account),
                "comments", new ArrayList<>(), "beforeCountNum", 0, "afterCountNum", 0);
    }
}
