// Stand-in of the app's server: the legacy lists the app's sync adapter fetches (reserved hashtags, badges).
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

/** /article/getReservedHashTagList and /user/getBadgeInfo. */
final class SyncCommands {

    private SyncCommands() {
    }

    static void register(StubServer server) {
        server.rest("/article/getReservedHashTagList", true, SyncCommands::hashTags);
        server.rest("/user/getBadgeInfo", true, c -> c.state.badges);
    }

    /** The tags the server features (Discover's tag rows), as HashTag rows "#tag". */
    private static Object hashTags(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement tag : c.state.discover.getAsJsonArray("tags")) {
            out.add(obj("hashtag", "#" + tag.getAsString()));
        }
        return out;
    }
}
