// Stand-in of the app's server: app-wide commands (config, upgrade, alerts, unread count, achievements, effects, action logs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Call;

import static stubserver.StubServer.obj;

/** 10020, 10214, 10405, 10504, 10702, 10703, 19001. */
final class AppCommands {

    private AppCommands() {
    }

    static void register(StubServer server) {
        server.command(10020, true, AppCommands::achievements);
        server.command(10214, false, c -> obj("effectLibraryJson", StubServer.GSON.toJson(StudioCommands.effectLibrary(c))));
        server.command(10405, true, AppCommands::unreadCount);
        server.command(10504, true, c -> obj("appAlerts", c.state.appAlerts));
        server.command(10702, false, c -> c.state.config);
        server.command(10703, false, AppCommands::upgrade);
        server.command(19001, false, AppCommands::logEvents);
    }

    /** The seed's upgrade entry; updateType 0 once the app's release (common.release) reaches maxRelease. */
    private static Object upgrade(Call c) {
        JsonObject entry = c.state.upgrade.deepCopy();
        if (StubServer.parseInt(c.common("release"), 0) >= entry.get("maxRelease").getAsInt()) {
            entry.addProperty("updateType", 0);
        }
        return entry;
    }

    private static Object unreadCount(Call c) {
        int count = 0;
        Set<Integer> types = new LinkedHashSet<>();
        for (State.Message m : c.state.messages) {
            if (m.userKey.equals(c.account.userKey) && !m.read) {
                count++;
                types.add(m.type);
            }
        }
        return obj("unreadMessageNum", count, "unreadMessageTypeList", new ArrayList<>(types));
    }

    /**
     * Power cards from the seed, each with its progress counted from the state (goalType 1 videos posted,
     * 2 likes given, 3 users followed): status 1 in progress, 2 done and not yet received.
     */
    private static Object achievements(Call c) {
        State s = c.state;
        State.Account a = c.account;
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : s.powerCards) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            int current = progress(s, a, card.get("goalType").getAsInt());
            card.addProperty("currentQuantity", current);
            card.addProperty("status", current >= card.get("goalQuantity").getAsInt() ? 2 : 1);
            cards.add(card);
        }
        JsonObject level = s.powerLevel(a.powerScore);
        int rank = Views.powerRank(s, a);
        JsonObject acn = s.acnTexts.deepCopy();
        acn.getAsJsonObject("acnEarn").addProperty("earn", "0");
        acn.getAsJsonObject("estimatedReward").addProperty("estimatedRewards", "0");
        return obj("powerCardList", cards,
                "powerBrief", obj("currentPowerScore", a.powerScore,
                        "currentLvIconUrl", level == null ? null : Views.string(level, "icon"),
                        "currentLvBackgroundUrl", level == null ? null : Views.string(level, "background")),
                "powerRankBrief", obj("prType", rank > 0 ? 1 : 0, "rank", rank),
                "acnBrief", a.walletAddress == null ? null : acn);
    }

    private static int progress(State s, State.Account a, int goalType) {
        int n = 0;
        for (State.Article ar : s.articles.values()) {
            n += goalType == 1 && ar.userKey.equals(a.userKey) ? 1 : 0;
            n += goalType == 2 && ar.likedBy.contains(a.userKey) ? 1 : 0;
        }
        return goalType == 3 ? a.following.size() : n;
    }

    /** Stores every ActionLogInfo of actionLogList (the log URL takes them with or without a session). */
    private static Object logEvents(Call c) {
        JsonElement list = c.params.get("actionLogList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    c.state.actionLogs.add(e.getAsJsonObject());
                }
            }
        }
        return null;
    }
}
