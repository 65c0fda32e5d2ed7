// Stand-in of the app's server: power scores, levels and ranks, power cards, and ACN rewards.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/**
 * 10013, 10014, 10016, 10017, 10020, 10021, 10022, 10406, 10507. A power score is the seed's score
 * plus points (seed "influence.points") for what the account did since: public videos posted,
 * likes, comments and challenge picks given and received, and the power of the cards it received.
 */
final class InfluenceCommands {

    /** The app's codes: no such user or card, card not completed yet, card already received. */
    static final int CANNOT_FIND_TARGET = 206;
    static final int NO_PERMISSION = 541;
    static final int ALREADY_RECEIVED = 204;
    /** pushSpos of the ACN reward notice (10406). */
    static final int ACN_PUSH = 10;
    /** Rising stars rank the power gained over this span (likes and picks carry no date and count only in the total). */
    static final long RISING_SPAN = 7 * 24 * 3600_000L;
    private static final long DAY = 24 * 3600_000L;
    private static final int DETAIL_PAGE = 20;

    private InfluenceCommands() {
    }

    static void register(StubServer server) {
        server.command(10013, true, InfluenceCommands::myInfluence);
        server.command(10014, true, InfluenceCommands::otherInfluence);
        server.command(10016, true, InfluenceCommands::receive);
        server.command(10017, true, InfluenceCommands::ranking);
        server.command(10020, true, InfluenceCommands::achievements);
        server.command(10021, true, InfluenceCommands::acnReward);
        server.command(10022, true, InfluenceCommands::acnDetails);
        server.command(10406, true, InfluenceCommands::acnSwitch);
        server.command(10507, true, InfluenceCommands::watchAd);
    }

    /**
     * Seed part "influence": keeps it in the state, turns the seed scores into the base the points
     * add to (so a seed user starts at its seed score), and gives the seeded ACN rewards.
     */
    static void load(State s, JsonObject seed) {
        s.influence = seed;
        for (JsonElement e : seed.getAsJsonArray("privileges")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("icon", s.fileUrl(p.get("icon").getAsString()));
        }
        for (State.Account a : s.accounts.values()) {
            a.powerScore -= gained(s, a, 0);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("acnRewards")) {
            JsonObject r = e.getAsJsonObject();
            reward(s, s.accounts.get(r.get("userKey").getAsString()), r.get("addACN").getAsInt(),
                    r.get("title").getAsString(), r.get("description").getAsString(), r.get("icon").getAsString(),
                    now - r.get("hoursAgo").getAsLong() * 3600_000L);
        }
    }

    static int power(State s, State.Account a) {
        return a.powerScore + gained(s, a, 0);
    }

    /** Points earned from {@code since} (ms) on; 0 counts undated likes too. */
    static int gained(State s, State.Account a, long since) {
        JsonObject points = s.influence.getAsJsonObject("points");
        int n = 0;
        for (State.Article ar : s.articles.values()) {
            boolean own = ar.userKey.equals(a.userKey);
            if (ar.state != 1) {
                continue;
            }
            n += own && ar.regTime >= since ? points.get("post").getAsInt() : 0;
            for (String liker : ar.likedBy) {
                n += since == 0 && own && !liker.equals(a.userKey) ? points.get("likeReceived").getAsInt() : 0;
                n += since == 0 && !own && liker.equals(a.userKey) ? points.get("likeGiven").getAsInt() : 0;
            }
        }
        for (State.Comment c : s.comments) {
            State.Article ar = s.articles.get(c.articleId);
            if (c.time >= since && ar != null) {
                n += c.userKey.equals(a.userKey) ? points.get("commentWritten").getAsInt() : 0;
                n += ar.userKey.equals(a.userKey) && !c.userKey.equals(a.userKey) ? points.get("commentReceived").getAsInt() : 0;
            }
        }
        for (State.Pick p : s.picks) {
            State.Article ar = s.articles.get(p.articleId);
            n += since == 0 && p.userKey.equals(a.userKey) ? points.get("pickGiven").getAsInt() : 0;
            n += since == 0 && ar != null && ar.userKey.equals(a.userKey) ? points.get("pickReceived").getAsInt() : 0;
        }
        for (Map.Entry<Integer, Long> received : a.cardsReceived.entrySet()) {
            n += received.getValue() >= since ? card(s, received.getKey()).get("addPower").getAsInt() : 0;
        }
        return n;
    }

    /** handleType 1 top (by power), 2 rising (by power gained over the last week); accounts with none are left out. */
    private static Object ranking(Call c) {
        long since = c.integer("handleType", 1) == 2 ? System.currentTimeMillis() - RISING_SPAN : 0;
        List<State.Account> ranked = new ArrayList<>();
        for (State.Account a : c.state.accounts.values()) {
            if ((since == 0 ? power(c.state, a) : gained(c.state, a, since)) > 0) {
                ranked.add(a);
            }
        }
        ranked.sort(Comparator.comparingInt((State.Account a) -> since == 0 ? power(c.state, a) : gained(c.state, a, since))
                .reversed());
        List<Map<String, Object>> users = new ArrayList<>();
        for (State.Account a : ranked) {
            Map<String, Object> user = Views.userInfo(c.state, a, c.account);
            user.put("powerIncreaseScore", since == 0 ? null : gained(c.state, a, since));
            users.add(user);
        }
        return obj("latestUpdateTime", System.currentTimeMillis() / 1000, "userList", users);
    }

    /** handleType 2: power and levels only; otherwise the cards too. */
    private static Object myInfluence(Call c) {
        List<JsonObject> levels = new ArrayList<>();
        for (JsonElement e : c.state.powerLevels) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            if (level.has("background")) {
                level.add("backgroundUrl", level.remove("background"));
            }
            level.add("powerPrivileges", StubServer.GSON.toJsonTree(privileges(c.state, level.get("lv").getAsInt(), false)));
            levels.add(level);
        }
        return obj("power", power(c.state, c.account), "powerLeveList", levels,
                "powerCardList", c.integer("handleType", 0) == 2 ? null : cards(c.state, c.account));
    }

    /** Another user's score and the privileges of every level it reached. */
    private static Object otherInfluence(Call c) throws Fail {
        State.Account target = c.state.accounts.get(c.required("targetUserKey"));
        if (target == null) {
            throw new Fail(CANNOT_FIND_TARGET, "no such user");
        }
        JsonObject level = c.state.powerLevel(power(c.state, target));
        return obj("currentLevelScore", power(c.state, target),
                "powerPrivilege", privileges(c.state, level == null ? 0 : level.get("lv").getAsInt(), true));
    }

    /** The privileges of level lv, or of every level up to lv. */
    private static List<JsonObject> privileges(State s, int lv, boolean upTo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.influence.getAsJsonArray("privileges")) {
            int of = e.getAsJsonObject().get("lv").getAsInt();
            if (of == lv || upTo && of < lv) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Power cards from the seed, each with its progress counted from the state (goalType 1 videos
     * posted, 2 likes given, 3 users followed, 4 ads watched, 5 videos in the challenge of jumpInfo): status 1 in
     * progress, 2 done and not
     * yet received, 3 received.
     */
    private static List<JsonObject> cards(State s, State.Account a) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : s.powerCards) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            int current = progress(s, a, card);
            card.addProperty("currentQuantity", current);
            card.addProperty("status", a.cardsReceived.containsKey(card.get("cardId").getAsInt()) ? 3
                    : current >= card.get("goalQuantity").getAsInt() ? 2 : 1);
            cards.add(card);
        }
        return cards;
    }

    private static int progress(State s, State.Account a, JsonObject card) {
        int goalType = card.get("goalType").getAsInt();
        int n = 0;
        for (State.Article ar : s.articles.values()) {
            n += goalType == 1 && ar.userKey.equals(a.userKey) && ar.state == 1 ? 1 : 0;
            n += goalType == 2 && ar.likedBy.contains(a.userKey) ? 1 : 0;
            n += goalType == 5 && ar.userKey.equals(a.userKey) && ar.state == 1
                    && String.valueOf(ar.challengeId).equals(card.get("jumpInfo").getAsString()) ? 1 : 0;
        }
        if (goalType == 3) {
            n = a.following.size();
        } else if (goalType == 4) {
            n = a.adsWatched.contains(card.get("cardId").getAsInt()) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject card(State s, int cardId) {
        for (JsonElement e : s.powerCards) {
            if (e.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cardOf(Call c) throws Fail {
        JsonObject card = card(c.state, StubServer.parseInt(c.required("cardId"), 0));
        if (card == null) {
            throw new Fail(CANNOT_FIND_TARGET, "no such card");
        }
        return card;
    }

    /** 10020: the cards, the power brief, the rank and, once a wallet was synced (10506), the ACN brief. */
    private static Object achievements(Call c) {
        State s = c.state;
        State.Account a = c.account;
        int power = power(s, a);
        JsonObject level = s.powerLevel(power);
        int rank = Views.powerRank(s, a);
        return obj("powerCardList", cards(s, a),
                "powerBrief", obj("currentPowerScore", power,
                        "currentLvIconUrl", level == null ? null : Views.string(level, "icon"),
                        "currentLvBackgroundUrl", level == null ? null : Views.string(level, "background")),
                "powerRankBrief", obj("prType", rank > 0 ? 1 : 0, "rank", rank),
                "acnBrief", a.walletAddress == null ? null : acnBrief(s, a));
    }

    /** 10016: receives a completed card; its power is added, and a level reached gives ACN (addACN says how much). */
    private static Object receive(Call c) throws Fail {
        JsonObject card = cardOf(c);
        int cardId = card.get("cardId").getAsInt();
        if (c.account.cardsReceived.containsKey(cardId)) {
            throw new Fail(ALREADY_RECEIVED, "card already received");
        }
        if (progress(c.state, c.account, card) < card.get("goalQuantity").getAsInt()) {
            throw new Fail(NO_PERMISSION, "card not completed");
        }
        int before = power(c.state, c.account);
        JsonObject oldLevel = c.state.powerLevel(before);
        c.account.cardsReceived.put(cardId, System.currentTimeMillis());
        int after = power(c.state, c.account);
        JsonObject newLevel = c.state.powerLevel(after);
        boolean up = newLevel != null && (oldLevel == null || newLevel.get("lv").getAsInt() > oldLevel.get("lv").getAsInt());
        Map<String, Object> info = null;
        String acn = null;
        if (up) {
            int lv = newLevel.get("lv").getAsInt();
            info = obj("lv", lv, "name", Views.string(newLevel, "name"), "levelPower", newLevel.get("levelPower").getAsInt(),
                    "icon", Views.string(newLevel, "icon"), "backgroundUrl", Views.string(newLevel, "background"),
                    "powerPrivileges", privileges(c.state, lv, false));
            int gift = c.state.influence.get("levelUpAcn").getAsInt();
            acn = String.valueOf(gift);
            reward(c.state, c.account, gift, "Level up", "Reached the " + Views.string(newLevel, "name")
                    + " level.", Views.string(newLevel, "icon"), System.currentTimeMillis());
        }
        return obj("powerScore", after, "nextPowerCard", null, "addPowerScore", after - before,
                "isLvUpgrade", up ? 1 : 0, "newLevelInfo", info, "addACN", acn);
    }

    /** 10507: an ad card's video was watched; the card is done and answered with its new state. */
    private static Object watchAd(Call c) throws Fail {
        JsonObject card = cardOf(c);
        if (card.get("goalType").getAsInt() != 4) {
            throw new Fail(NO_PERMISSION, "not an ad card");
        }
        c.account.adsWatched.add(card.get("cardId").getAsInt());
        for (JsonObject mine : cards(c.state, c.account)) {
            if (mine.get("cardId").getAsInt() == card.get("cardId").getAsInt()) {
                return obj("powerCard", mine);
            }
        }
        return null;
    }

    /** 10021: yesterday's rewards (the day before the last 24 hours), the ACN brief and the reward notice switch. */
    private static Object acnReward(Call c) {
        long now = System.currentTimeMillis();
        return obj("yesterRewards", String.valueOf(acnSum(c.account, now - 2 * DAY, now - DAY)),
                "acnBrief", acnBrief(c.state, c.account), "ACNRewardPushState", c.account.acnPush ? 1 : 0);
    }

    /** The seed's ACN texts with the account's total and the last 24 hours' rewards. */
    private static JsonObject acnBrief(State s, State.Account a) {
        long now = System.currentTimeMillis();
        JsonObject acn = s.acnTexts.deepCopy();
        acn.getAsJsonObject("acnEarn").addProperty("earn", String.valueOf(acnSum(a, 0, now + 1)));
        acn.getAsJsonObject("estimatedReward").addProperty("estimatedRewards", String.valueOf(acnSum(a, now - DAY, now + 1)));
        return acn;
    }

    private static int acnSum(State.Account a, long from, long to) {
        int sum = 0;
        for (JsonObject r : a.acnRewards) {
            long time = r.get("timestamp").getAsLong() * 1000;
            sum += time >= from && time < to ? r.get("addACN").getAsInt() : 0;
        }
        return sum;
    }

    /** 10022: the account's rewards after queryTimestamp (seconds; 0 from the first), oldest first, a page at a time. */
    private static Object acnDetails(Call c) {
        long after = c.integer("queryTimestamp", 0);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject r : c.account.acnRewards) {
            if (r.get("timestamp").getAsLong() > after && page.size() < DETAIL_PAGE) {
                page.add(r);
            }
        }
        return obj("acnRewardDetailList", page);
    }

    /** 10406: handleType 1 turns the ACN reward notice on, 0 off; answered with the switch's new state. */
    private static Object acnSwitch(Call c) throws Fail {
        if (c.integer("pushSpos", 0) != ACN_PUSH) {
            throw new Fail(CANNOT_FIND_TARGET, "no such notice");
        }
        c.account.acnPush = c.integer("handleType", 0) == 1;
        return obj("ACNRewardPushState", c.account.acnPush ? 1 : 0);
    }

    /** Adds an ACN reward (kept oldest first, as 10022 lists them). */
    private static void reward(State s, State.Account a, int acn, String title, String description, String icon, long time) {
        JsonObject r = new JsonObject();
        r.addProperty("addACN", String.valueOf(acn));
        r.addProperty("title", title);
        r.addProperty("description", description);
        r.addProperty("icon", icon == null || icon.startsWith("http") ? icon : s.fileUrl(icon));
        r.addProperty("timestamp", time / 1000);
        a.acnRewards.add(r);
        a.acnRewards.sort(Comparator.comparingLong((JsonObject o) -> o.get("timestamp").getAsLong()));
    }
}
