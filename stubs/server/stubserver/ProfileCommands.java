// Stand-in of the app's server: profile and account (posts, likes, friends, block, password, e-mail, pictures, feedback, log-out).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.obj;

/**
 * 10005, 10006, 10009, 10217, 10219, 10501, 10701 and the legacy paths of friends, block, cover and
 * profile pictures and log-out. The e-mail to verify is not mailed: 10005 leaves a link on the account
 * ({@link State.Account#emailLink}), and opening it (GET /auth/verifyEmail?token=…) marks the address verified.
 */
final class ProfileCommands {

    /** Verification mails one account may ask for in a day (the app hides resending past 5). */
    static final int EMAILS_PER_DAY = 6;
    /** 10005 past the day's limit: the app shows its "check your mailbox" dialog. */
    static final int EMAIL_LIMIT = 10019;

    private ProfileCommands() {
    }

    static void register(StubServer server) {
        server.command(10005, true, ProfileCommands::sendEmail);
        server.command(10006, true, ProfileCommands::emailState);
        server.command(10009, true, ProfileCommands::resetPassword);
        server.command(10217, true, ProfileCommands::posts);
        server.command(10219, true, ProfileCommands::likes);
        server.command(10501, true, ProfileCommands::feedback);
        server.command(10701, true, c -> {
            Map<String, Object> ticket = Uploads.ticket(c.state, "feedback/" + c.account.userKey + "/");
            ticket.put("uploadUrl", ticket.remove("url"));
            return ticket;
        });
        server.rest("/user/getFriendList", true, ProfileCommands::friends);
        server.rest("/user/block", true, c -> block(c, true));
        server.rest("/user/unblock", true, c -> block(c, false));
        // The app names the cover "/<fileId>.<ext>" under the upload URL, so its key has no folder.
        server.rest("/auth/prepareBackgroundPic", true, c -> Uploads.ticket(c.state, "", "fileId"));
        server.rest("/auth/registerBackgroundPic", true, c -> {
            // The cover's path is "" (see above), so only its presence is required.
            String path = c.str("path");
            c.account.backgroundPicPath = c.state.uploadedUrl((path == null ? c.required("path") : path) + c.required("fileName"));
            return obj("fileUrl", c.account.backgroundPicPath);
        });
        server.rest("/auth/deleteProfilePics", true, c -> {
            c.account.profilePicPath = null;
            c.account.largeProfilePicPath = null;
            return obj();
        });
        server.rest("/auth/deleteBackgroundPic", true, c -> {
            c.account.backgroundPicPath = null;
            return obj();
        });
        server.rest("/auth/logout", true, c -> {
            c.state.sessions.remove(c.session.sessionId);
            return null;
        });
        server.rest("/auth/verifyEmail", false, ProfileCommands::verifyEmail);
    }

    /** The target's videos newest first: public ones, the owner's private ones, and processing ones with includeRendering 1. */
    private static Object posts(Call c) {
        String target = target(c);
        boolean own = target.equals(c.account.userKey);
        boolean rendering = own && c.integer("includeRendering", 0) == 1;
        List<State.Article> list = c.state.newestFirst(a -> a.userKey.equals(target)
                && (a.state == 1 || own && a.state == 2 || rendering && a.state == 0));
        return obj("articleList", Views.articles(c.state, FeedCommands.after(list, c.integer("lastArticleId", 0)), c.account));
    }

    /** The videos the target likes that the viewer may see, newest first. */
    private static Object likes(Call c) {
        String target = target(c);
        List<State.Article> list = c.state.newestFirst(a -> a.likedBy.contains(target) && c.state.visible(a, c.account));
        return obj("articleList", Views.articles(c.state, FeedCommands.after(list, c.integer("lastArticleId", 0)), c.account));
    }

    private static String target(Call c) {
        String key = c.str("targetUserKey");
        return key == null || key.isEmpty() ? c.account.userKey : key;
    }

    /** The target's followers (isFollower "1") or followings, a page after baseUserKey, with their newest videos. */
    private static Object friends(Call c) throws Fail {
        State.Account target = c.state.accounts.get(c.required("targetUserKey"));
        if (target == null) {
            throw new Fail(AccountCommands.NOT_FOUND, "user not found");
        }
        List<State.Account> list = new ArrayList<>();
        for (State.Account a : c.state.accounts.values()) {
            if (c.flag("isFollower") ? a.following.contains(target.userKey) : target.following.contains(a.userKey)) {
                list.add(a);
            }
        }
        String base = c.str("baseUserKey");
        int from = 0;
        for (int i = 0; base != null && i < list.size(); i++) {
            from = list.get(i).userKey.equals(base) ? i + 1 : from;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Account a : list.subList(from, Math.min(list.size(), from + c.integer("userCount", 10)))) {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (State.Article ar : c.state.newestFirst(ar -> ar.userKey.equals(a.userKey) && c.state.visible(ar, c.account))) {
                if (videos.size() < c.integer("articleCount", 3)) {
                    videos.add(obj("articleId", String.valueOf(ar.id), "thumbPath", ar.thumbnailUrl));
                }
            }
            out.add(obj("userKey", a.userKey, "userName", a.userName, "profilePicPath", a.profilePicPath,
                    "isFollowing", c.account.following.contains(a.userKey), "userScore", a.userScore, "articleList", videos));
        }
        return out;
    }

    /** Blocking also ends the account's follow of the target. */
    private static Object block(Call c, boolean block) throws Fail {
        String key = c.required("targetUserKey");
        if (!c.state.accounts.containsKey(key)) {
            throw new Fail(AccountCommands.NOT_FOUND, "user not found");
        }
        if (block) {
            c.account.blocked.add(key);
            c.account.following.remove(key);
        } else {
            c.account.blocked.remove(key);
        }
        return null;
    }

    /** updateResult 1 when oldPwd (SHA-256, as the app sends it) matches, else 2 and nothing changes. */
    private static Object resetPassword(Call c) throws Fail {
        String oldPwd = c.required("oldPwd");
        String newPwd = c.required("newPwd");
        State.Account a = c.account;
        if (a.passwordHash == null || !a.passwordHash.equalsIgnoreCase(oldPwd)) {
            return obj("updateResult", 2);
        }
        a.passwordHash = newPwd;
        return obj("updateResult", 1);
    }

    /**
     * postResult 4: already verified; 3: another account verified it; 2: another account signs in
     * with it (isContinue 0 only); 1: sent, the address now awaits verification.
     */
    private static Object sendEmail(Call c) throws Fail {
        String email = c.required("email");
        State.Account a = c.account;
        if (c.state.config.getAsJsonObject("recaptchaSwitch").get("emailVerify").getAsInt() == 1
                && (c.str("recaptchaToken") == null || c.str("recaptchaToken").isEmpty())) {
            throw new Fail(AccountCommands.CAPTCHA_REQUIRED, "reCAPTCHA token required");
        }
        if (a.emailVerified && email.equalsIgnoreCase(verifyEmail(a))) {
            return obj("postResult", 4);
        }
        for (State.Account other : c.state.accounts.values()) {
            if (other != a && other.emailVerified && email.equalsIgnoreCase(verifyEmail(other))) {
                return obj("postResult", 3);
            }
            if (other != a && email.equalsIgnoreCase(other.email) && c.integer("isContinue", 0) == 0) {
                return obj("postResult", 2);
            }
        }
        if (a.emailsToday >= EMAILS_PER_DAY) {
            throw new Fail(EMAIL_LIMIT, "verification mail already sent");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        a.verifyEmail = email;
        a.emailVerified = false;
        a.emailsToday++;
        a.emailLink = c.state.baseUrl + "/auth/verifyEmail?token=" + token;
        return obj("postResult", 1);
    }

    /** emailVerifyResult 1 verified, 2 verified meanwhile by another account, 3 none asked for, 5 awaiting the link. */
    private static Object emailState(Call c) {
        State.Account a = c.account;
        String email = verifyEmail(a);
        int result = a.emailVerified ? 1 : email == null ? 3 : 5;
        for (State.Account other : c.state.accounts.values()) {
            result = result == 5 && other != a && other.emailVerified && email.equalsIgnoreCase(verifyEmail(other)) ? 2 : result;
        }
        return obj("email", email, "emailVerifyResult", result, "todayPostVerifyNum", a.emailsToday);
    }

    private static Object verifyEmail(Call c) throws Fail {
        String link = c.state.baseUrl + "/auth/verifyEmail?token=" + c.required("token");
        for (State.Account a : c.state.accounts.values()) {
            if (link.equals(a.emailLink)) {
                a.emailVerified = true;
                a.emailLink = null;
                return obj("email", a.verifyEmail);
            }
        }
        throw new Fail(AccountCommands.NOT_FOUND, "unknown or used link");
    }

    /** The address under verification or verified; a seeded verified account's is its sign-in address. */
    static String verifyEmail(State.Account a) {
        return a.verifyEmail == null && a.emailVerified ? a.email : a.verifyEmail;
    }

    /** Kept when every image it names was uploaded under the account's feedback folder. */
    private static Object feedback(Call c) throws Fail {
        String content = c.required("content");
        List<String> images = new ArrayList<>();
        if (c.params.has("imageList") && c.params.get("imageList").isJsonArray()) {
            c.params.getAsJsonArray("imageList").forEach(e -> images.add(e.getAsString()));
        }
        for (String key : images) {
            if (!key.startsWith("feedback/" + c.account.userKey + "/") || !c.state.files.containsKey("/upload/" + key)) {
                throw new Fail(AccountCommands.NOT_FOUND, "image not uploaded: " + key);
            }
        }
        State.Feedback f = new State.Feedback(c.account.userKey, content, c.str("contact"), images);
        c.state.feedback.add(f);
        return obj("content", f.content, "contact", f.contact, "imageList", f.images);
    }
}
