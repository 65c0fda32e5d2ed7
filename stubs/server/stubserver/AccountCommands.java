// Stand-in of the app's server: account commands (sign-up, log-in, social log-in, profile, push, wallet).
package stubserver;

import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/** 10001, 10002, 10003, 10004, 10008, 10015, 10019, 10403, 10404, 10502, 10506. */
final class AccountCommands {

    /** Wrong e-mail or password: the log-in screen compares the message with "524" (legacy PASSWORD_DO_NOT_MATCH). */
    static final int WRONG_PASSWORD = 524;
    /** Unknown e-mail or user: the forgot-password screen compares the message with "523" (CANNOT_FIND_THE_TARGET). */
    static final int NOT_FOUND = 523;
    /** Sign-up with an e-mail already registered (legacy USER_ALREADY_REGISTERED). */
    static final int ALREADY_REGISTERED = 520;
    /** reCAPTCHA is switched on in the config and the request carries no token. */
    static final int CAPTCHA_REQUIRED = 10030;

    private AccountCommands() {
    }

    static void register(StubServer server) {
        server.command(10001, false, AccountCommands::checkRegistered);
        server.command(10002, false, c -> social(c, "facebookId", "facebookToken"));
        server.command(10003, false, AccountCommands::emailLogin);
        server.command(10004, true, AccountCommands::getUser);
        server.command(10008, false, AccountCommands::forgetPassword);
        server.command(10015, true, AccountCommands::updateProfile);
        server.command(10019, false, c -> social(c, "googleId", "googleToken"));
        server.command(10403, true, AccountCommands::subscribe);
        server.command(10404, false, AccountCommands::unsubscribe);
        server.command(10502, true, AccountCommands::loginAction);
        server.command(10506, true, AccountCommands::syncWallet);
    }

    private static Object checkRegistered(Call c) throws Fail {
        State.Account a = c.state.accountByEmail(c.required("email"));
        return obj("registered", a == null ? 0 : 1, "profilePicUrl", a == null ? null : a.profilePicPath);
    }

    /** handleType 1 logs in, 2 signs up; loginPwd is the SHA-256 the app sends. */
    private static Object emailLogin(Call c) throws Fail {
        int handleType = c.integer("handleType", 1);
        String email = c.required("email");
        String password = c.required("loginPwd");
        String recaptcha = handleType == 2 ? "register" : "login";
        if (c.state.config.getAsJsonObject("recaptchaSwitch").get(recaptcha).getAsInt() == 1
                && (c.str("recaptchaToken") == null || c.str("recaptchaToken").isEmpty())) {
            throw new Fail(CAPTCHA_REQUIRED, "reCAPTCHA token required");
        }
        State.Account a = c.state.accountByEmail(email);
        if (handleType == 2) {
            if (a != null) {
                throw new Fail(ALREADY_REGISTERED, "This e-mail address is already registered.");
            }
            a = c.state.createAccount(email, email.substring(0, Math.max(email.indexOf('@'), 0)));
            a.passwordHash = password;
        } else if (a == null || a.passwordHash == null || !a.passwordHash.equalsIgnoreCase(password)) {
            throw new Fail(WRONG_PASSWORD, String.valueOf(WRONG_PASSWORD));
        }
        c.account = a;
        return obj("userInfo", Views.briefUser(c.state, a, a));
    }

    /** Facebook (10002) and Google (10019): found by the social id, else by e-mail (then linked), else created. */
    private static Object social(Call c, String idName, String tokenName) throws Fail {
        String id = c.required(idName);
        c.required(tokenName);
        String email = c.str("email");
        State.Account a = null;
        for (State.Account each : c.state.accounts.values()) {
            if (id.equals("facebookId".equals(idName) ? each.facebookId : each.googleId)) {
                a = each;
            }
        }
        if (a == null && email != null && !email.isEmpty()) {
            a = c.state.accountByEmail(email);
        }
        boolean created = a == null;
        if (created) {
            String name = c.str("userName");
            a = c.state.createAccount(email == null || email.isEmpty() ? null : email, name == null ? "user" + id : name);
        }
        if ("facebookId".equals(idName)) {
            a.facebookId = id;
        } else {
            a.googleId = id;
        }
        c.account = a;
        return obj("ifRegister", created ? 1 : 0, "userInfo", Views.briefUser(c.state, a, a));
    }

    private static Object getUser(Call c) throws Fail {
        String key = c.str("targetUserKey");
        State.Account target = key == null || key.isEmpty() ? c.account : c.state.accounts.get(key);
        if (target == null) {
            throw new Fail(NOT_FOUND, "user not found");
        }
        return obj("userInfo", Views.userInfo(c.state, target, c.account));
    }

    /** Records the request; an unknown e-mail answers 523. */
    private static Object forgetPassword(Call c) throws Fail {
        String email = c.required("email");
        if (c.state.accountByEmail(email) == null) {
            throw new Fail(NOT_FOUND, String.valueOf(NOT_FOUND));
        }
        c.state.forgotPasswordRequests.add(email);
        return obj();
    }

    /** Sets the fields that are present; avatar and background paths are where the uploads are served. */
    private static Object updateProfile(Call c) {
        State.Account a = c.account;
        if (c.str("largeAvatar") != null) {
            a.largeProfilePicPath = c.state.uploadedUrl(c.str("largeAvatar"));
        }
        if (c.str("smallAvatar") != null) {
            a.profilePicPath = c.state.uploadedUrl(c.str("smallAvatar"));
        }
        if (c.str("backgroundPic") != null) {
            a.backgroundPicPath = c.state.uploadedUrl(c.str("backgroundPic"));
        }
        if (c.str("userName") != null) {
            a.userName = c.str("userName");
        }
        if (c.str("aboutMe") != null) {
            a.aboutMe = c.str("aboutMe");
        }
        return obj();
    }

    /** One subscription per pushKey; the session's device gets the key too. */
    private static Object subscribe(Call c) throws Fail {
        String pushKey = c.required("pushKey");
        c.state.pushSubscriptions.removeIf(p -> p.pushKey.equals(pushKey));
        c.state.pushSubscriptions.add(new State.PushSubscription(c.account.userKey, pushKey));
        State.Device device = c.state.devices.get(c.session.deviceKey);
        if (device != null) {
            device.pushKey = pushKey;
        }
        return null;
    }

    /** The app sends 10404 after /auth/logout has ended the session: the account is the one the request names. */
    private static Object unsubscribe(Call c) throws Fail {
        String pushKey = c.required("pushKey");
        String userKey = c.account != null ? c.account.userKey : c.common("userKey");
        c.state.pushSubscriptions.removeIf(p -> p.pushKey.equals(pushKey) && p.userKey.equals(userKey));
        return null;
    }

    private static Object loginAction(Call c) {
        c.state.loginActions.add(new State.LoginAction(c.account.userKey, c.session.sessionId));
        return obj("ifUploadToBlock", 0);
    }

    private static Map<String, Object> syncWallet(Call c) {
        c.account.walletAddress = c.str("ACNWalletAddress");
        return obj();
    }
}
