// Stand-in of the app's server: challenges, their videos and ranking, and picks (votes) for them.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/**
 * 10226-10234. A challenge's videos are its articles (Article.challengeId); each pick is one account's
 * vote for one of them, paid from the account's surplusPickNum, and the ranking orders them by picks.
 */
final class ChallengeCommands {

    /** No such challenge, article or pick (the app's CANNOT_FIND_TARGET). */
    static final int NOT_FOUND = 206;
    /** The video can't be picked: its challenge is not running, or the account picked it already. */
    static final int CANNOT_PICK = 10039;
    /** The account has no picks left. */
    static final int NO_PICKS_LEFT = 10043;

    private ChallengeCommands() {
    }

    static void register(StubServer server) {
        server.command(10226, true, ChallengeCommands::challenge);
        server.command(10227, true, c -> videos(c, true));
        server.command(10228, true, c -> videos(c, false));
        server.command(10229, true, ChallengeCommands::ranking);
        server.command(10230, true, ChallengeCommands::pick);
        server.command(10231, true, ChallengeCommands::pickMethods);
        server.command(10232, true, ChallengeCommands::allChallenges);
        server.command(10233, true, ChallengeCommands::myPicks);
        server.command(10234, true, ChallengeCommands::deletePick);
    }

    /** The challenge with its resources, and the viewer's newest video in it (an empty article when none). */
    private static Object challenge(Call c) throws Fail {
        State.Challenge ch = find(c);
        Map<String, Object> info = Views.challenge(c.state, ch);
        info.put("exampleVideos", ch.exampleVideos);
        info.put("materials", ch.materials);
        List<State.Article> own = c.state.newestFirst(a -> a.challengeId == ch.id && a.userKey.equals(c.account.userKey)
                && (a.state == 1 || a.state == 2));
        return obj("challengeInfo", info, "articleInfo", own.isEmpty() ? obj() : article(c, own.get(0)));
    }

    /**
     * Moods (most picked first) or latest (newest first), paged around targetArticleId: action 1 the page
     * before it, 2 the page after it (0 = first page), otherwise the page around it.
     */
    private static Object videos(Call c, boolean moods) throws Fail {
        State.Challenge ch = find(c);
        List<State.Article> list = moods ? byPicks(c.state, ch, c.account) : Views.challengeArticles(c.state, ch, c.account);
        int target = c.integer("targetArticleId", 0);
        int at = -1;
        for (int i = 0; i < list.size(); i++) {
            at = list.get(i).id == target ? i : at;
        }
        int action = c.integer("action", 2);
        int from;
        int to;
        if (action == 1) {
            to = Math.max(at, 0);
            from = Math.max(0, to - FeedCommands.PAGE);
        } else if (action == 2) {
            from = target == 0 ? 0 : at < 0 ? list.size() : at + 1;
            to = Math.min(list.size(), from + FeedCommands.PAGE);
        } else {
            from = Math.max(0, at - FeedCommands.PAGE / 2);
            to = Math.min(list.size(), from + FeedCommands.PAGE);
        }
        return obj("articleList", articles(c, list.subList(from, to)), "surplusPickNum", c.account.surplusPickNum);
    }

    private static Object ranking(Call c) throws Fail {
        return obj("articleList", articles(c, byPicks(c.state, find(c), c.account)));
    }

    private static Object pick(Call c) throws Fail {
        State.Article a = c.state.articles.get(c.integer("articleId", 0));
        if (a == null || !c.state.visible(a, c.account)) {
            throw new Fail(NOT_FOUND, "no such video");
        }
        State.Challenge ch = c.state.challenges.get(a.challengeId);
        if (ch == null || !ch.running(System.currentTimeMillis()) || pickOf(c.state, c.account, a) != null) {
            throw new Fail(CANNOT_PICK, "this video can't be picked");
        }
        if (c.account.surplusPickNum <= 0) {
            throw new Fail(NO_PICKS_LEFT, "no picks left");
        }
        c.account.surplusPickNum--;
        return obj("surplusPickNum", c.account.surplusPickNum, "pickId", c.state.addPick(c.account.userKey, a.id).id);
    }

    /** Type 1: the daily picks, already given; type 2: sharing a challenge video, done (state 1) once the account has shared one. */
    private static Object pickMethods(Call c) {
        boolean shared = c.state.shares.stream().anyMatch(s -> s.get("challengeId").getAsInt() > 0
                && s.get("userKey").getAsString().equals(c.account.userKey));
        return obj("getPickMethods", Arrays.asList(
                obj("type", 1, "state", 1, "content", c.state.picksPerDay + " picks every day"),
                obj("type", 2, "state", shared ? 1 : 0, "content", "Share a challenge video to get more picks")));
    }

    /** Newest challenge first, the page after lastChallengeId; the my-picks entry once the account has picked. */
    private static Object allChallenges(Call c) {
        int last = c.integer("lastChallengeId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Challenge ch : c.state.challenges.values()) {
            if (last == 0 || ch.id < last) {
                list.add(0, Views.challenge(c.state, ch));
            }
        }
        boolean picked = c.state.picks.stream().anyMatch(p -> p.userKey.equals(c.account.userKey));
        return obj("challengeList", list.subList(0, Math.min(FeedCommands.PAGE, list.size())),
                "myPickHistoryButton", picked ? 1 : 0);
    }

    /** The account's picks, newest first, the page after lastPickId; each video carries its pickId. */
    private static Object myPicks(Call c) {
        int last = c.integer("lastPickId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = c.state.picks.size() - 1; i >= 0 && list.size() < FeedCommands.PAGE; i--) {
            State.Pick p = c.state.picks.get(i);
            State.Article a = c.state.articles.get(p.articleId);
            if (p.userKey.equals(c.account.userKey) && (last == 0 || p.id < last) && c.state.visible(a, c.account)) {
                list.add(article(c, a));
            }
        }
        return obj("articleList", list);
    }

    private static Object deletePick(Call c) throws Fail {
        int id = c.integer("pickId", 0);
        if (!c.state.picks.removeIf(p -> p.id == id && p.userKey.equals(c.account.userKey))) {
            throw new Fail(NOT_FOUND, "no such pick");
        }
        return null;
    }

    private static State.Challenge find(Call c) throws Fail {
        State.Challenge ch = c.state.challenges.get(c.integer("challengeId", 0));
        if (ch == null) {
            throw new Fail(NOT_FOUND, "no such challenge");
        }
        return ch;
    }

    private static int pickCount(State s, State.Article a) {
        return (int) s.picks.stream().filter(p -> p.articleId == a.id).count();
    }

    private static State.Pick pickOf(State s, State.Account account, State.Article a) {
        return s.picks.stream().filter(p -> p.articleId == a.id && p.userKey.equals(account.userKey)).findFirst().orElse(null);
    }

    /** The ranking: most picks first, newest first among equals. */
    private static List<State.Article> byPicks(State s, State.Challenge ch, State.Account viewer) {
        List<State.Article> list = Views.challengeArticles(s, ch, viewer);
        list.sort(Comparator.comparingInt((State.Article a) -> -pickCount(s, a)));
        return list;
    }

    private static List<Map<String, Object>> articles(Call c, List<State.Article> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Article a : list) {
            out.add(article(c, a));
        }
        return out;
    }

    /** ArticleDO with its picks: the count, the viewer's pick, and the place in the ranking (0 without picks). */
    private static Map<String, Object> article(Call c, State.Article a) {
        Map<String, Object> out = Views.article(c.state, a, c.account);
        State.Pick own = pickOf(c.state, c.account, a);
        int picks = pickCount(c.state, a);
        State.Challenge ch = c.state.challenges.get(a.challengeId);
        List<State.Article> ranking = ch == null ? Collections.singletonList(a) : byPicks(c.state, ch, null);
        int place = ranking.indexOf(a) + 1;
        out.put("pickNum", picks);
        out.put("doIPickedIt", own == null ? 0 : 1);
        out.put("pickId", own == null ? 0 : own.id);
        out.put("challengeRank", picks > 0 ? place : 0);
        out.put("challengeRankPercentage", Math.max(1, place * 100 / Math.max(1, ranking.size())) + "%");
        return out;
    }
}
