// Stand-in of the app's server: app-wide commands (config, upgrade, alerts, effects, action logs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Call;

import static stubserver.StubServer.obj;

/** 10214, 10504, 10702, 10703, 19001. */
final class AppCommands {

    private AppCommands() {
    }

    static void register(StubServer server) {
        server.command(10214, false, c -> obj("effectLibraryJson", StubServer.GSON.toJson(StudioCommands.effectLibrary(c))));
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
