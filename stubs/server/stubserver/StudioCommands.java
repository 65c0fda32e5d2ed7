// Stand-in of the app's server: the studio's upload and registration of a video, edit flags, ads and effect unlocks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/**
 * Legacy /article/prepareArticle (an upload ticket for the video and its script), /article/editStart and
 * /article/editCancel; commands 10213 (register the uploaded video: processing, then public or private
 * after {@link #PROCESSING_MILLIS}), 10215 (the studio's ad config) and 10216 (unlock an effect).
 */
final class StudioCommands {

    /** How long the server takes to process a registered video. */
    static final long PROCESSING_MILLIS = 1500;

    private static final ScheduledExecutorService PROCESSOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stubserver-processing");
        thread.setDaemon(true);
        return thread;
    });

    private StudioCommands() {
    }

    static void register(StubServer server) {
        server.rest("/article/prepareArticle", true,
                c -> Uploads.ticket(c.state, "article/" + c.account.userKey + "/", "videoFileId", "scriptFileId"));
        server.rest("/article/editStart", true, c -> editing(c, true));
        server.rest("/article/editCancel", true, c -> editing(c, false));
        server.command(10213, true, StudioCommands::registerArticle);
        server.command(10215, true, c -> obj("adConf", c.state.adConf));
        server.command(10216, true, StudioCommands::unlockEffect);
    }

    private static Object editing(Call c, boolean editing) {
        c.account.editing = editing;
        return null;
    }

    /**
     * The uploaded video and script must be under the ticket's path; the script's resolution and scene
     * durations give the article's size and length. articleState 2 posts privately; articleType 2 joins
     * challengeId.
     */
    private static Object registerArticle(Call c) throws Fail {
        String path = c.required("filePath");
        State.StoredFile video = c.state.files.get("/upload/" + path + c.required("videoFileId") + "." + c.str("videoFileExt"));
        State.StoredFile script = c.state.files.get("/upload/" + path + c.required("scriptFileId") + "." + c.str("scriptFileExt"));
        if (!path.startsWith("article/" + c.account.userKey + "/") || video == null || script == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "uploaded files not found");
        }
        JsonObject data = StubServer.parseObject(new String(script.bytes, StandardCharsets.UTF_8));
        State.Article a = c.state.addArticle(c.account.userKey);
        a.body = c.str("articleBody");
        a.videoUrl = c.state.baseUrl + "/upload/" + path + c.str("videoFileId") + "." + c.str("videoFileExt");
        a.scriptUrl = c.state.baseUrl + "/upload/" + path + c.str("scriptFileId") + "." + c.str("scriptFileExt");
        JsonElement resolution = data.get("resolution");
        if (resolution != null && resolution.isJsonObject()) {
            a.width = resolution.getAsJsonObject().get("width").getAsInt();
            a.height = resolution.getAsJsonObject().get("height").getAsInt();
        }
        float seconds = 0;
        for (JsonElement scene : data.has("scenes") ? data.getAsJsonArray("scenes") : new JsonArray()) {
            seconds += scene.getAsJsonObject().get("duration").getAsFloat();
        }
        a.length = Math.round(seconds);
        JsonElement tags = c.params.get("tagList");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : tags.getAsJsonArray()) {
                a.tags.add(tag.getAsString());
            }
        }
        a.challengeId = c.integer("articleType", 1) == 2 ? c.integer("challengeId", 0) : 0;
        int finalState = c.integer("articleState", 1) == 2 ? 2 : 1;
        State state = c.state;
        PROCESSOR.schedule(() -> {
            synchronized (state) {
                a.state = finalState;
            }
        }, PROCESSING_MILLIS, TimeUnit.MILLISECONDS);
        return obj("articleId", a.id);
    }

    /** 10214's library: for a signed-in account, the effects it unlocked need no unlocking. */
    static JsonElement effectLibrary(Call c) {
        JsonElement library = c.state.effectLibrary.deepCopy();
        for (JsonElement group : library.getAsJsonArray()) {
            for (JsonElement model : group.getAsJsonObject().getAsJsonArray("effectModels")) {
                JsonObject effect = model.getAsJsonObject();
                if (c.account != null && c.account.unlockedEffects.contains(effect.get("effectId").getAsString())) {
                    effect.addProperty("unlockRequired", 0);
                }
            }
        }
        return library;
    }

    /** An effect of the library that needs unlocking is unlocked for the account. */
    private static Object unlockEffect(Call c) throws Fail {
        String id = c.required("effectId");
        for (JsonElement group : c.state.effectLibrary.getAsJsonArray()) {
            for (JsonElement model : group.getAsJsonObject().getAsJsonArray("effectModels")) {
                JsonObject effect = model.getAsJsonObject();
                if (id.equals(effect.get("effectId").getAsString())
                        && effect.has("unlockRequired") && effect.get("unlockRequired").getAsInt() == 1) {
                    c.account.unlockedEffects.add(id);
                    return null;
                }
            }
        }
        throw new Fail(AccountCommands.NOT_FOUND, "no locked effect " + id);
    }
}
