// Stand-in of the app's server: the legacy REST paths and the AliveApi paths ({code, body} answers).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/** Body fields are strings, as the app's JSONObject maps send them; success is code 200, no session 522. */
final class LegacyRest {

    /** addDevice for a userKey the server does not know (legacy USER_ID_IS_NOT_VALID). */
    static final int UNKNOWN_USER = 525;

    private LegacyRest() {
    }

    static void register(StubServer server) {
        server.rest("/auth/addDevice", false, LegacyRest::addDevice);
        server.rest("/auth/checkSessionId", true, c -> null);
        server.rest("/user/getUserInfo", true, LegacyRest::getUserInfo);
        server.rest("/auth/getSetting", true, LegacyRest::setting);
        server.rest("/auth/updateSetting", true, LegacyRest::updateSetting);
        server.rest("/auth/prepareProfilePics", true,
                c -> Uploads.ticket(c.state, "profile/" + c.account.userKey + "/", "largeSizeId", "smallSizeId"));
        server.rest("/article/getArticleList", true, LegacyRest::articleList);
        server.rest("/article/getArticleState", true, LegacyRest::articleState);
    }

    /** Records the device and opens a session for the account (one per device). */
    private static Object addDevice(Call c) throws Fail {
        State.Account account = c.state.accounts.get(c.required("userKey"));
        if (account == null) {
            throw new Fail(UNKNOWN_USER, "unknown userKey");
        }
        String deviceKey = c.str("deviceKey") == null ? "" : c.str("deviceKey");
        State.Device device = c.state.devices.get(deviceKey);
        if (device == null) {
            device = new State.Device(deviceKey);
            c.state.devices.put(deviceKey, device);
        }
        device.userKey = account.userKey;
        device.model = c.str("model");
        device.manufacture = c.str("manufacture");
        device.platform = c.str("platform");
        device.platformVersion = c.str("platformVersion");
        device.appVersion = c.str("appVersion");
        device.nationalCode = c.str("nationalCode");
        if (c.str("pushKey") != null) {
            device.pushKey = c.str("pushKey");
        }
        return obj("sessionId", c.state.createSession(account.userKey, deviceKey).sessionId);
    }

    private static Object getUserInfo(Call c) throws Fail {
        String key = c.str("targetUserKey");
        State.Account target = key == null || key.isEmpty() ? c.account : c.state.accounts.get(key);
        if (target == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "user not found");
        }
        return Views.legacyUserInfo(c.state, target, c.account);
    }

    private static Object setting(Call c) {
        State.Account a = c.account;
        return obj("newFollowerPushEnabled", a.newFollowerPushEnabled, "commentPushEnabled", a.commentPushEnabled,
                "likePushEnabled", a.likePushEnabled);
    }

    private static Object updateSetting(Call c) {
        State.Account a = c.account;
        if (c.str("newFollowerPushEnabled") != null) {
            a.newFollowerPushEnabled = c.flag("newFollowerPushEnabled");
        }
        if (c.str("commentPushEnabled") != null) {
            a.commentPushEnabled = c.flag("commentPushEnabled");
        }
        if (c.str("likePushEnabled") != null) {
            a.likePushEnabled = c.flag("likePushEnabled");
        }
        return setting(c);
    }

    /**
     * AliveApi article/getArticleList, listType "userList": the target's videos newest first (the
     * owner also sees private ones, and processing ones with includeRendering "1"), a page after baseId.
     */
    private static Object articleList(Call c) throws Fail {
        if (!"userList".equals(c.str("listType"))) {
            throw new Fail(StubServer.UNKNOWN_API, "listType");
        }
        String key = c.str("targetUserKey");
        String target = key == null || key.isEmpty() ? c.account.userKey : key;
        boolean own = target.equals(c.account.userKey);
        boolean rendering = own && c.flag("includeRendering");
        List<State.Article> list = c.state.newestFirst(a -> a.userKey.equals(target)
                && (a.state == 1 || own && a.state == 2 || rendering && a.state == 0));
        int base = c.integer("baseId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        boolean started = base == 0;
        for (State.Article a : list) {
            if (started && out.size() < FeedCommands.PAGE) {
                out.add(Views.legacyArticle(c.state, a, c.account));
            }
            started |= a.id == base;
        }
        return out;
    }

    /** AliveApi article/getArticleState (form fields articleId, sessionId). */
    private static Object articleState(Call c) throws Fail {
        State.Article a = c.state.articles.get(c.integer("articleId", 0));
        if (a == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "article not found");
        }
        return obj("state", a.state);
    }
}
