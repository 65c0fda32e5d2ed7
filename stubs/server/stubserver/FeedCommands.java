// Stand-in of the app's server: the feeds (For you, My feed, Discover).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;

import static stubserver.StubServer.obj;

/** 10201, 10202, 10225. */
final class FeedCommands {

    static final int PAGE = 10;
    /** Articles shown per Discover section. */
    static final int SECTION = 6;
    private static final long WEEK = 7 * 24 * 3600_000L;

    private FeedCommands() {
    }

    static void register(StubServer server) {
        server.command(10201, true, FeedCommands::discover);
        server.command(10202, true, FeedCommands::forYou);
        server.command(10225, true, FeedCommands::myFeed);
    }

    /** Public videos newest first, the page after lastArticleId (0 = first page, with cards and ad config). */
    private static Object forYou(Call c) {
        int last = c.integer("lastArticleId", 0);
        List<State.Article> page = after(c.state.newestFirst(a -> c.state.visible(a, c.account)), last);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (State.Challenge ch : c.state.challenges.values()) {
            if (ch.running(System.currentTimeMillis())) {
                cards.add(obj("cardId", ch.id, "challengeId", ch.id, "challengeName", ch.name,
                        "position", Math.min(2 + cards.size() * 4, page.size()), "backgroundUrl", ch.coverUrl));
            }
        }
        return obj("articleList", Views.articles(c.state, page, c.account),
                "surplusPickNum", c.account.surplusPickNum,
                "challengeCards", last == 0 ? cards : null, "adConf", last == 0 ? c.state.adConf : null);
    }

    /** Public videos of the users the account follows, newest first; direction 0 first page, 1 after baseArticleId. */
    private static Object myFeed(Call c) {
        int base = c.integer("direction", 0) == 0 ? 0 : c.integer("baseArticleId", 0);
        List<State.Article> list = c.state.newestFirst(
                a -> c.account.following.contains(a.userKey) && c.state.visible(a, c.account));
        return obj("articleList", Views.articles(c.state, after(list, base), c.account));
    }

    /** Banners, tag and challenge sections, running challenges, the week's hottest and keyword sections. */
    private static Object discover(Call c) {
        State s = c.state;
        long now = System.currentTimeMillis();
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonElement e : s.discover.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            State.Article article = s.articles.get(b.get("articleId").getAsInt());
            if (article != null && s.visible(article, c.account)) {
                banners.add(obj("bannerId", b.get("bannerId").getAsInt(), "bannerType", b.get("bannerType").getAsInt(),
                        "imageUrl", Views.string(b, "imageUrl"), "jumpType", b.get("jumpType").getAsInt(),
                        "jumpInfo", Views.string(b, "jumpInfo"), "htmlTitle", Views.string(b, "htmlTitle"),
                        "articleInfo", Views.article(s, article, c.account)));
            }
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (JsonElement e : s.discover.getAsJsonArray("tags")) {
            String tag = e.getAsString();
            List<State.Article> tagged = s.newestFirst(a -> a.hasTag(tag) && s.visible(a, c.account));
            sections.add(obj("objectType", 1, "tagName", tag, "articleNum", tagged.size(),
                    "articles", Views.articles(s, first(tagged, SECTION), c.account)));
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        for (State.Challenge ch : s.challenges.values()) {
            if (ch.running(now)) {
                List<State.Article> entries = Views.challengeArticles(s, ch, c.account);
                sections.add(obj("objectType", 2, "challengeId", ch.id, "challengeName", ch.name,
                        "challengeParticipateNum", entries.size(), "challengeEndTime", String.valueOf(ch.endTime),
                        "challengeArticles", Views.articles(s, first(entries, SECTION), c.account)));
                hot.add(Views.challenge(s, ch));
            }
        }
        hot.sort((a, b) -> (Integer) b.get("participateNum") - (Integer) a.get("participateNum"));
        List<State.Article> weekly = s.newestFirst(a -> a.regTime > now - WEEK && s.visible(a, c.account));
        weekly.sort((a, b) -> s.heat(b) - s.heat(a));
        List<Map<String, Object>> keywords = new ArrayList<>();
        for (JsonElement e : s.discover.getAsJsonArray("keywords")) {
            String word = e.getAsString().toLowerCase();
            List<State.Article> found = s.newestFirst(
                    a -> a.body != null && a.body.toLowerCase().contains(word) && s.visible(a, c.account));
            keywords.add(obj("articles", Views.articles(s, first(found, SECTION), c.account)));
        }
        return obj("bannerList", banners, "tagArticles", sections, "hotChallengeList", hot,
                "weeklyHotArticles", Views.articles(s, first(weekly, PAGE), c.account),
                "keywordArticles", keywords, "adConf", s.adConf);
    }

    /**
     * The page that follows the article with id {@code lastId} (0 = first page). When that article is
     * no longer in the list, the page starts at the first article with a smaller id.
     */
    static List<State.Article> after(List<State.Article> list, int lastId) {
        int from = 0;
        if (lastId != 0) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == lastId) {
                    from = i + 1;
                    break;
                }
                if (list.get(i).id < lastId && from == list.size()) {
                    from = i;
                }
            }
        }
        return first(list.subList(from, list.size()), PAGE);
    }

    private static List<State.Article> first(List<State.Article> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }
}
