// Stand-in of the app's server: the article lists (weekly hot, hashtag, recent) and the searches.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.FeedCommands.PAGE;
import static stubserver.FeedCommands.first;
import static stubserver.StubServer.obj;

/** 10203, 10208, 10220, 10221, 10222 and /user/searchUser. */
final class ListCommands {

    private ListCommands() {
    }

    static void register(StubServer server) {
        server.command(10203, true, ListCommands::weekly);
        server.command(10208, true, ListCommands::tag);
        server.command(10220, true, ListCommands::articleList);
        server.command(10221, true, ListCommands::articleList);
        server.command(10222, true, ListCommands::search);
        server.rest("/user/searchUser", true, ListCommands::searchUser);
    }

    /**
     * The week's ranking (Discover's weekly row), an article's order id being its place in it. With
     * articleIds and no lastArticleOrderId: those articles; else the page after that order id.
     */
    private static Object weekly(Call c) {
        List<State.Article> ranking = FeedCommands.weekly(c.state, c.account);
        String cursor = c.str("lastArticleOrderId");
        List<Integer> ids = ids(c.params, "articleIds");
        List<State.Article> page = new ArrayList<>();
        int last = 0;
        if ((cursor == null || cursor.isEmpty()) && !ids.isEmpty()) {
            for (int id : ids) {
                State.Article a = c.state.articles.get(id);
                if (a != null && c.state.visible(a, c.account)) {
                    page.add(a);
                    last = Math.max(last, ranking.indexOf(a) + 1);
                }
            }
        } else {
            int from = Math.min(StubServer.parseInt(cursor, 0), ranking.size());
            page = first(ranking.subList(from, ranking.size()), PAGE);
            last = from + page.size();
        }
        return obj("articleList", Views.articles(c.state, page, c.account),
                "lastArticleOrderId", page.isEmpty() ? "" : String.valueOf(last));
    }

    /**
     * A tag's public articles, queryType 1 by heat, 2 newest first. action 0 the first page, 1 the
     * page before the currentArticleIds, 2 the page after them, 3 a page around the one id given.
     */
    private static Object tag(Call c) throws Fail {
        State s = c.state;
        String tag = c.required("tagName");
        List<State.Article> list = s.newestFirst(a -> a.hasTag(tag) && s.visible(a, c.account));
        if (c.integer("queryType", 1) == 1) {
            list.sort((a, b) -> s.heat(b) - s.heat(a));
        }
        List<Integer> current = ids(c.params, "currentArticleIds");
        List<Integer> known = new ArrayList<>();
        for (State.Article a : list) {
            if (current.contains(a.id)) {
                known.add(list.indexOf(a));
            }
        }
        int action = c.integer("action", 0);
        List<State.Article> page;
        if (current.isEmpty() || action == 0 || action == 3 && known.isEmpty()) {
            page = first(list, PAGE);
        } else if (known.isEmpty()) {
            page = new ArrayList<>();
        } else if (action == 1) {
            page = new ArrayList<>(list.subList(Math.max(0, known.get(0) - PAGE), known.get(0)));
        } else {
            int from = action == 3 ? Math.max(0, known.get(0) - PAGE / 2) : known.get(known.size() - 1) + 1;
            page = first(list.subList(from, list.size()), PAGE);
        }
        return obj("articleList", Views.articles(s, page, c.account));
    }

    /** Public articles newest first: action 2 the page after positionArticleId, 3 the page from it (else the first). */
    private static Object articleList(Call c) {
        List<State.Article> list = c.state.newestFirst(a -> c.state.visible(a, c.account));
        int position = c.integer("positionArticleId", 0);
        State.Article at = c.state.articles.get(position);
        List<State.Article> page;
        if (c.integer("action", 0) == 2) {
            page = FeedCommands.after(list, position);
        } else {
            page = first(list.subList(list.contains(at) ? list.indexOf(at) : 0, list.size()), PAGE);
        }
        return obj("articleList", Views.articles(c.state, page, c.account));
    }

    /** Public articles whose text holds every word of keywords, newest first, the page after lastArticleId. */
    private static Object search(Call c) throws Fail {
        String[] words = c.required("keywords").toLowerCase().trim().split("\\s+");
        List<State.Article> found = c.state.newestFirst(a -> {
            for (String word : words) {
                if (a.body == null || !a.body.toLowerCase().contains(word)) {
                    return false;
                }
            }
            return c.state.visible(a, c.account);
        });
        return obj("articleList", Views.articles(c.state, FeedCommands.after(found, c.integer("lastArticleId", 0)), c.account));
    }

    /**
     * Users whose name holds the keyword, with their newest articleCount public articles; direction
     * -1 gives the userCount users after baseUserKey, else the first ones.
     */
    private static Object searchUser(Call c) throws Fail {
        String keyword = c.required("keyword").toLowerCase();
        List<State.Account> found = new ArrayList<>();
        for (State.Account a : c.state.accounts.values()) {
            if (a.userName != null && a.userName.toLowerCase().contains(keyword)) {
                found.add(a);
            }
        }
        int from = 0;
        if (c.integer("direction", 0) == -1) {
            from = found.indexOf(c.state.accounts.get(c.str("baseUserKey"))) + 1;
            from = from == 0 ? found.size() : from;
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (State.Account a : found.subList(from, Math.min(found.size(), from + c.integer("userCount", PAGE)))) {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (State.Article ar : c.state.newestFirst(ar -> ar.userKey.equals(a.userKey) && c.state.visible(ar, c.account))) {
                if (articles.size() < c.integer("articleCount", 3)) {
                    articles.add(obj("userKey", a.userKey, "articleId", String.valueOf(ar.id), "thumbPath", ar.thumbnailUrl));
                }
            }
            users.add(obj("userKey", a.userKey, "userName", a.userName, "profilePicPath", a.profilePicPath,
                    "isFollowing", c.account.following.contains(a.userKey), "userScore", a.userScore,
                    "articleList", articles));
        }
        return users;
    }

    /** A param's list of ids, sent as numbers or as numeric strings. */
    private static List<Integer> ids(JsonObject params, String name) {
        List<Integer> ids = new ArrayList<>();
        if (params.has(name) && params.get(name).isJsonArray()) {
            for (JsonElement e : params.getAsJsonArray(name)) {
                ids.add(StubServer.parseInt(e.getAsString(), 0));
            }
        }
        return ids;
    }
}
