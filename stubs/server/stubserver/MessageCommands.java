// Stand-in of the app's server: the inbox (10401, 10402, 10405) and the legacy /msg/getMsgList.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Call;

import static stubserver.StubServer.obj;

/**
 * An account's messages are computed when asked, from what other accounts did to it (likes and
 * comments on its videos, follows) plus the seeded ones. Each computed message gets its msgId and
 * date the first time the server sees it; a message is new until an inbox load (10401, pullAction 1)
 * has shown it.
 */
final class MessageCommands {

    /** Computed messages are numbered from here, clear of the seeded ones. */
    private static final int FIRST_COMPUTED_ID = 1000;

    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<Integer, Long> firstSeen = new HashMap<>();
    private final Set<Integer> read = new HashSet<>();
    private final Set<Integer> deleted = new HashSet<>();

    /** One message as both wire forms need it. */
    private static final class Item {
        int id;
        int type;
        String text;
        long time;
        State.Account sender;
        State.Article article;
        int jumpType;
        String jumpInfo;
        String extra;
        boolean read;
    }

    private MessageCommands() {
    }

    static void register(StubServer server) {
        MessageCommands inbox = new MessageCommands();
        server.command(10401, true, inbox::pushMsg);
        server.command(10402, true, inbox::delMsg);
        server.command(10405, true, inbox::unreadCount);
        server.rest("/msg/getMsgList", true, inbox::msgList);
    }

    /** pullAction 1: every new message, and the first page of earlier ones; 2: the earlier page after lastMsgId. */
    private Object pushMsg(Call c) {
        List<Item> all = messagesOf(c.state, c.account);
        List<Map<String, Object>> fresh = new ArrayList<>();
        List<Item> earlier = new ArrayList<>();
        boolean first = c.integer("pullAction", 1) == 1;
        for (Item m : all) {
            if (first && !m.read) {
                fresh.add(pushMsgInfo(c.state, m, c.account));
                read.add(m.id);
            } else if (m.read) {
                earlier.add(m);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Item m : after(earlier, first ? 0 : c.integer("lastMsgId", 0))) {
            page.add(pushMsgInfo(c.state, m, c.account));
        }
        return obj("newMsgList", fresh, "earlierMsgList", page, "adConf", c.state.adConf);
    }

    private Object delMsg(Call c) {
        JsonElement list = c.params.get("msgIdList");
        Set<Integer> own = new HashSet<>();
        for (Item m : messagesOf(c.state, c.account)) {
            own.add(m.id);
        }
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                int id = StubServer.parseInt(e.getAsString(), 0);
                if (own.contains(id)) {
                    deleted.add(id);
                }
            }
        }
        return null;
    }

    private Object unreadCount(Call c) {
        int count = 0;
        Set<Integer> types = new LinkedHashSet<>();
        for (Item m : messagesOf(c.state, c.account)) {
            if (!m.read) {
                count++;
                types.add(m.type);
            }
        }
        return obj("unreadMessageNum", count, "unreadMessageTypeList", new ArrayList<>(types));
    }

    /**
     * Legacy list: msgCount messages, newest first; with baseMsgId, those older than it (direction
     * -1) or newer than it (otherwise). Messages it lists are not marked read.
     */
    private Object msgList(Call c) {
        List<Item> all = messagesOf(c.state, c.account);
        int count = c.integer("msgCount", FeedCommands.PAGE);
        int base = c.integer("baseMsgId", 0);
        List<Item> picked = new ArrayList<>();
        int unread = 0;
        for (Item m : all) {
            unread += m.read ? 0 : 1;
        }
        if (base == 0) {
            picked.addAll(all.subList(0, Math.min(count, all.size())));
        } else if (c.integer("direction", 0) == -1) {
            picked.addAll(page(after(all, base), count));
        } else {
            for (Item m : all) {
                if (m.id == base) {
                    break;
                }
                picked.add(m);
            }
            picked = picked.subList(Math.max(0, picked.size() - count), picked.size());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item m : picked) {
            out.add(obj("msgId", String.valueOf(m.id), "msgType", m.type, "msg", m.text,
                    "articleId", m.article == null ? null : String.valueOf(m.article.id),
                    "regDate", State.date(m.time),
                    "userKey", m.sender == null ? null : m.sender.userKey,
                    "userName", m.sender == null ? null : m.sender.userName,
                    "userScore", m.sender == null ? 0 : m.sender.userScore,
                    "profilePicPath", m.sender == null ? null : m.sender.profilePicPath,
                    "thumbPath", m.article == null ? null : m.article.thumbnailUrl,
                    "isFollowing", m.sender != null && c.account.following.contains(m.sender.userKey),
                    "confirmed", m.read));
        }
        return obj("uncheckMsgCount", unread, "msgList", out);
    }

    /** PushMsgInfo; seeded messages (the assistant's) have no sender, so theirs is an empty BriefUser. */
    private static Map<String, Object> pushMsgInfo(State s, Item m, State.Account viewer) {
        return obj("msgId", String.valueOf(m.id), "msgType", m.type, "msg", m.text, "regDate", State.date(m.time),
                "sernderInfo", m.sender == null ? obj() : Views.briefUser(s, m.sender, viewer),
                "articleId", m.article == null ? null : String.valueOf(m.article.id),
                "thumbPath", m.article == null ? null : m.article.thumbnailUrl,
                "jumpType", m.jumpType, "jumpInfo", m.jumpInfo, "extra", m.extra, "ifFinished", 0);
    }

    /**
     * The account's messages, newest first, deleted ones left out: seeded ones, then follows (type 1,
     * jump 7 to the profile), comments (type 2, jump 8 to the comment), likes (type 4, jump 1 to the
     * video) and challenge picks (type 13, jump 1 to the video) by other accounts.
     */
    private List<Item> messagesOf(State s, State.Account a) {
        List<Item> list = new ArrayList<>();
        for (State.Message m : s.messages) {
            if (m.userKey.equals(a.userKey)) {
                Item item = item(list, m.id, m.type, m.text, m.time, null, null);
                item.read = m.read || read.contains(m.id);
            }
        }
        for (State.Account f : s.accounts.values()) {
            if (f != a && f.following.contains(a.userKey)) {
                Item item = computed(list, "follow:" + f.userKey, 1, null, null, f, null);
                item.jumpType = 7;
                item.jumpInfo = f.userKey;
            }
        }
        for (State.Article ar : s.articles.values()) {
            if (!ar.userKey.equals(a.userKey)) {
                continue;
            }
            for (State.Comment cm : s.commentsOf(ar.id)) {
                if (!cm.userKey.equals(a.userKey)) {
                    Item item = computed(list, "comment:" + cm.id, 2, cm.body, cm.time, s.accounts.get(cm.userKey), ar);
                    item.jumpType = 8;
                    item.jumpInfo = String.valueOf(cm.id);
                    item.extra = "{\"rootId\":0}";
                }
            }
            for (String liker : ar.likedBy) {
                if (!liker.equals(a.userKey)) {
                    computed(list, "like:" + ar.id + ":" + liker, 4, null, null, s.accounts.get(liker), ar).jumpType = 1;
                }
            }
            for (State.Pick p : s.picks) {
                if (p.articleId == ar.id && !p.userKey.equals(a.userKey)) {
                    computed(list, "pick:" + p.id, 13, null, null, s.accounts.get(p.userKey), ar).jumpType = 1;
                }
            }
        }
        list.removeIf(m -> deleted.contains(m.id));
        list.sort(Comparator.comparingLong((Item m) -> m.time).thenComparingInt(m -> m.id).reversed());
        return list;
    }

    private Item computed(List<Item> list, String key, int type, String text, Long time, State.Account sender,
                          State.Article article) {
        Integer id = ids.get(key);
        if (id == null) {
            id = FIRST_COMPUTED_ID + ids.size();
            ids.put(key, id);
            firstSeen.put(id, System.currentTimeMillis());
        }
        Item item = item(list, id, type, text, time == null ? firstSeen.get(id) : time, sender, article);
        item.read = read.contains(id);
        return item;
    }

    private static Item item(List<Item> list, int id, int type, String text, long time, State.Account sender,
                             State.Article article) {
        Item item = new Item();
        item.id = id;
        item.type = type;
        item.text = text;
        item.time = time;
        item.sender = sender;
        item.article = article;
        list.add(item);
        return item;
    }

    /** The page that follows the message with id {@code lastId} (0 = from the start; an id no longer listed ends the list). */
    private static List<Item> after(List<Item> list, int lastId) {
        int from = lastId == 0 ? 0 : list.size();
        for (int i = 0; lastId != 0 && i < list.size(); i++) {
            if (list.get(i).id == lastId) {
                from = i + 1;
                break;
            }
        }
        return page(list.subList(from, list.size()), FeedCommands.PAGE);
    }

    private static List<Item> page(List<Item> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }
}
