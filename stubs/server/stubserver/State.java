// Stand-in of the app's server: its data in memory, loaded from seed.json and changed by requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Everything the server knows. Handlers change it while holding its lock (the server takes it per
 * request); the public methods are for tests and take the lock themselves.
 */
public final class State {

    /** Seed file: system property {@code stubserver.seed}, else stubs/server/seed.json under the working directory. */
    public static final String SEED_PROPERTY = "stubserver.seed";

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final long HOUR = 3600_000L;

    public static final class Account {
        public final int id;
        public final String userKey;
        public String email;
        /** SHA-256 hex of the password, as the app sends it. */
        public String passwordHash;
        public String userName;
        public String aboutMe;
        public String profilePicPath;
        public String largeProfilePicPath;
        public String backgroundPicPath;
        public String facebookId;
        public String googleId;
        public String walletAddress;
        /** The base that InfluenceCommands.power adds activity and cards to (a seed user's score at start). */
        public int powerScore;
        public long userScore;
        public boolean emailVerified;
        public int surplusPickNum;
        public boolean newFollowerPushEnabled = true;
        public boolean commentPushEnabled = true;
        public boolean likePushEnabled = true;
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** InfluenceCommands: cards received (cardId to time), ad cards watched, ACN rewards (10022 shape), ACN notice switch. */
        public final Map<Integer, Long> cardsReceived = new LinkedHashMap<>();
        public final Set<Integer> adsWatched = new LinkedHashSet<>();
        public final List<JsonObject> acnRewards = new ArrayList<>();
        public boolean acnPush = true;
        /** Studio: between /article/editStart and /article/editCancel; effects unlocked by 10216. */
        public boolean editing;
        public final Set<String> unlockedEffects = new LinkedHashSet<>();
        /** The address under verification (10005) and the link that verifies it; mails asked for. */
        public String verifyEmail;
        public String emailLink;
        public int emailsToday;

        Account(int id, String userKey) {
            this.id = id;
            this.userKey = userKey;
        }
    }

    public static final class Session {
        public final String sessionId;
        public final String userKey;
        public final String deviceKey;
        public final long created = System.currentTimeMillis();

        Session(String sessionId, String userKey, String deviceKey) {
            this.sessionId = sessionId;
            this.userKey = userKey;
            this.deviceKey = deviceKey;
        }
    }

    /** What /auth/addDevice sent, by deviceKey. */
    public static final class Device {
        public final String deviceKey;
        public String userKey;
        public String model;
        public String manufacture;
        public String platform;
        public String platformVersion;
        public String appVersion;
        public String nationalCode;
        public String pushKey;

        Device(String deviceKey) {
            this.deviceKey = deviceKey;
        }
    }

    public static final class PushSubscription {
        public final String userKey;
        public final String pushKey;

        PushSubscription(String userKey, String pushKey) {
            this.userKey = userKey;
            this.pushKey = pushKey;
        }
    }

    /** One 10502 call. */
    public static final class LoginAction {
        public final String userKey;
        public final String sessionId;
        public final long time = System.currentTimeMillis();

        LoginAction(String userKey, String sessionId) {
            this.userKey = userKey;
            this.sessionId = sessionId;
        }
    }

    public static final class Article {
        public final int id;
        public final String userKey;
        public final long regTime;
        public String body;
        /** 0 processing, 1 public, 2 private. */
        public int state;
        public String videoUrl;
        /** The script (.json) uploaded with a video registered by 10213. */
        public String scriptUrl;
        public String thumbnailUrl;
        public int width;
        public int height;
        public int length;
        public int viewCount;
        public int shareCount;
        public int challengeId;
        /** userKeys, oldest like first. */
        public final Set<String> likedBy = new LinkedHashSet<>();
        /** The tagList it was registered with (10213). */
        public final List<String> tags = new ArrayList<>();

        Article(int id, String userKey, long regTime) {
            this.id = id;
            this.userKey = userKey;
            this.regTime = regTime;
        }

        boolean hasTag(String tag) {
            Matcher m = HASHTAG.matcher(body == null ? "" : body);
            while (m.find()) {
                if (m.group(1).equalsIgnoreCase(tag)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class Comment {
        public final int id;
        public final int articleId;
        public final String userKey;
        public final String body;
        public final long time;
        /** The top-level comment a reply sits under (0 for a top-level one), and whom it answers. */
        public int parentId;
        public String replyTo;

        Comment(int id, int articleId, String userKey, String body, long time) {
            this.id = id;
            this.articleId = articleId;
            this.userKey = userKey;
            this.body = body;
            this.time = time;
        }
    }

    public static final class Challenge {
        public final int id;
        public String name;
        public String description;
        public String coverUrl;
        /** Seconds, as the app reads them. */
        public long startTime;
        public long endTime;
        /** ChallengeResource lists (id, resourceType, downloadUrl, iconUrl), their files served. */
        public final JsonArray exampleVideos = new JsonArray();
        public final JsonArray materials = new JsonArray();

        Challenge(int id) {
            this.id = id;
        }

        boolean running(long nowMillis) {
            return startTime * 1000 <= nowMillis && nowMillis < endTime * 1000;
        }
    }

    /** One pick (10230): an account's vote for a challenge video, kept until 10234 deletes it. */
    public static final class Pick {
        public final int id;
        public final String userKey;
        public final int articleId;

        Pick(int id, String userKey, int articleId) {
            this.id = id;
            this.userKey = userKey;
            this.articleId = articleId;
        }
    }

    public static final class Message {
        public final int id;
        public final String userKey;
        public final int type;
        public final String text;
        public final long time;
        public boolean read;

        Message(int id, String userKey, int type, String text, long time) {
            this.id = id;
            this.userKey = userKey;
            this.type = type;
            this.text = text;
            this.time = time;
        }
    }

    /** One 10501 call: its text, contact and the upload keys of its images. */
    public static final class Feedback {
        public final String userKey;
        public final String content;
        public final String contact;
        public final List<String> images;

        Feedback(String userKey, String content, String contact, List<String> images) {
            this.userKey = userKey;
            this.content = content;
            this.contact = contact;
            this.images = images;
        }
    }

    public static final class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String baseUrl;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<PushSubscription> pushSubscriptions = new ArrayList<>();
    final List<LoginAction> loginActions = new ArrayList<>();
    final List<String> forgotPasswordRequests = new ArrayList<>();
    final List<JsonObject> actionLogs = new ArrayList<>();
    final List<Integer> commands = new ArrayList<>();
    final Map<Integer, Article> articles = new TreeMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Challenge> challenges = new TreeMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Pick> picks = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();

    /** Seed parts the handlers answer from: Data10702 fields, adConf, upgrade, Discover lists, alerts, levels, cards, ACN texts, effect library. */
    JsonObject config;
    JsonObject adConf;
    JsonObject upgrade;
    JsonObject discover;
    JsonObject acnTexts;
    JsonArray appAlerts;
    JsonArray powerLevels;
    JsonArray powerCards;
    JsonObject influence;
    JsonElement effectLibrary;
    /** Legacy BadgeInfo rows (score ranges and their badge images). */
    JsonArray badges;
    int picksPerDay;

    private int nextAccountId = 1;
    private int nextFileId = 1;
    private int nextPickId = 1;

    State(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        Path seed = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            load(StubServer.GSON.fromJson(reader, JsonObject.class));
        }
    }

    // ---- read access for tests ----

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account account(String userKey) {
        return accounts.get(userKey);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    public synchronized Device device(String deviceKey) {
        return devices.get(deviceKey);
    }

    public synchronized List<LoginAction> loginActions() {
        return new ArrayList<>(loginActions);
    }

    public synchronized List<PushSubscription> pushSubscriptions() {
        return new ArrayList<>(pushSubscriptions);
    }

    /** Replaces the upgrade offer that 10703 answers. */
    public synchronized void offerUpgrade(int updateType, String title, String description, int maxRelease) {
        upgrade.addProperty("updateType", updateType);
        upgrade.addProperty("alertTitle", title);
        upgrade.addProperty("alertDescription", description);
        upgrade.addProperty("maxRelease", maxRelease);
    }

    /** The cmdId of every command received, in order. */
    public synchronized List<Integer> commandsServed() {
        return new ArrayList<>(commands);
    }

    public synchronized List<String> forgotPasswordRequests() {
        return new ArrayList<>(forgotPasswordRequests);
    }

    public synchronized List<Pick> picks() {
        return new ArrayList<>(picks);
    }

    /** Records a pick (10230 takes the account's pick count first). */
    public synchronized Pick addPick(String userKey, int articleId) {
        Pick pick = new Pick(nextPickId++, userKey, articleId);
        picks.add(pick);
        return pick;
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<JsonObject> actionLogs() {
        return new ArrayList<>(actionLogs);
    }

    // ---- article actions (ArticleCommands): plays, reports and shares received, the ids of the view links ----
    final List<JsonObject> plays = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> shares = new ArrayList<>();
    final Map<String, Integer> linkIds = new HashMap<>();

    public synchronized Article article(int id) {
        return articles.get(id);
    }

    public synchronized List<Comment> comments(int articleId) {
        return commentsOf(articleId);
    }

    public synchronized List<JsonObject> plays() {
        return new ArrayList<>(plays);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> shares() {
        return new ArrayList<>(shares);
    }

    /** The opaque id that an article's view link carries (10224 maps it back). */
    String linkId(int articleId) {
        for (Map.Entry<String, Integer> e : linkIds.entrySet()) {
            if (e.getValue() == articleId) {
                return e.getKey();
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        linkIds.put(id, articleId);
        return id;
    }

    /** A file the server serves, by URL path (e.g. "/files/thumbs/101.png" or "/upload/&lt;key&gt;"). */
    public synchronized StoredFile file(String path) {
        return files.get(path);
    }

    /** The user's articles, oldest first. */
    public synchronized List<Article> articlesOf(String userKey) {
        List<Article> list = newestFirst(a -> a.userKey.equals(userKey));
        Collections.reverse(list);
        return list;
    }

    // ---- used by the handlers ----

    /** A new article of the user, processing (state 0), with the next id. */
    Article addArticle(String userKey) {
        int id = articles.isEmpty() ? 1 : ((TreeMap<Integer, Article>) articles).lastKey() + 1;
        Article a = new Article(id, userKey, System.currentTimeMillis());
        articles.put(id, a);
        return a;
    }

    Account createAccount(String email, String userName) {
        Account account = new Account(nextAccountId++, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        account.email = email;
        account.userName = userName;
        account.surplusPickNum = picksPerDay;
        accounts.put(account.userKey, account);
        return account;
    }

    public synchronized Session createSession(String userKey, String deviceKey) {
        sessions.values().removeIf(s -> s.deviceKey.equals(deviceKey) && s.userKey.equals(userKey));
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), userKey, deviceKey);
        sessions.put(session.sessionId, session);
        return session;
    }

    String newFileId() {
        return String.valueOf(nextFileId++);
    }

    /** Newest first (by date, then id). */
    List<Article> newestFirst(Predicate<Article> filter) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            if (filter.test(a)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Article a) -> a.regTime).thenComparingInt(a -> a.id).reversed());
        return list;
    }

    /** Public, and not by someone the viewer blocked. */
    boolean visible(Article a, Account viewer) {
        return a.state == 1 && (viewer == null || !viewer.blocked.contains(a.userKey));
    }

    List<Comment> commentsOf(int articleId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.articleId == articleId) {
                list.add(c);
            }
        }
        return list;
    }

    int followerCount(String userKey) {
        int n = 0;
        for (Account a : accounts.values()) {
            n += a.following.contains(userKey) ? 1 : 0;
        }
        return n;
    }

    /** Heat from the 10702 constants: plays × playVideoK + (likes + comments) × commentOrLikeK, in hundredths. */
    int heat(Article a) {
        JsonObject k = config.getAsJsonObject("heatFormulaConstant");
        double score = a.viewCount * k.get("playVideoK").getAsDouble()
                + (a.likedBy.size() + commentsOf(a.id).size()) * k.get("commentOrLikeK").getAsDouble();
        return (int) Math.round(score * 100);
    }

    /** The highest power level whose levelPower the score reaches, or null below the first. */
    JsonObject powerLevel(int score) {
        JsonObject best = null;
        for (JsonElement e : powerLevels) {
            if (score >= e.getAsJsonObject().get("levelPower").getAsInt()) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    /** Where a path the app names after an upload (e.g. "/profile/x/3.jpg") is served; full URLs stay. */
    String uploadedUrl(String path) {
        return path.startsWith("http") ? path : baseUrl + "/upload" + (path.startsWith("/") ? "" : "/") + path;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }

    // ---- seed ----

    private void load(JsonObject seed) {
        long now = System.currentTimeMillis();
        config = seed.getAsJsonObject("config");
        adConf = seed.getAsJsonObject("adConf");
        upgrade = seed.getAsJsonObject("upgrade");
        discover = seed.getAsJsonObject("discover");
        acnTexts = seed.getAsJsonObject("acn");
        effectLibrary = seed.get("effectLibrary");
        effectFiles();
        picksPerDay = seed.get("picksPerDay").getAsInt();
        powerLevels = urls(seed.getAsJsonArray("powerLevels"), "icon", "bigIcon", "background");
        powerCards = urls(seed.getAsJsonArray("powerCards"), "icon", "backgroundUrl");
        appAlerts = urls(seed.getAsJsonArray("appAlerts"), "image");
        badges = urls(seed.getAsJsonArray("badges"), "IMAGEPATH");
        files.put("/notice/notice.json", new StoredFile("application/json; charset=utf-8",
                StubServer.GSON.toJson(seed.get("notice")).getBytes(StandardCharsets.UTF_8)));

        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = new Account(nextAccountId++, text(u, "userKey"));
            a.email = text(u, "email");
            a.passwordHash = text(u, "passwordHash");
            a.userName = text(u, "userName");
            a.aboutMe = text(u, "aboutMe");
            a.profilePicPath = fileUrl(text(u, "picture"));
            a.largeProfilePicPath = fileUrl(text(u, "largePicture"));
            a.backgroundPicPath = fileUrl(text(u, "background"));
            a.facebookId = text(u, "facebookId");
            a.googleId = text(u, "googleId");
            a.powerScore = u.get("powerScore").getAsInt();
            a.userScore = u.get("userScore").getAsLong();
            a.emailVerified = u.get("emailVerified").getAsBoolean();
            a.surplusPickNum = picksPerDay;
            accounts.put(a.userKey, a);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            accounts.get(e.getAsJsonArray().get(0).getAsString()).following.add(e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            Challenge ch = new Challenge(c.get("challengeId").getAsInt());
            ch.name = text(c, "name");
            ch.description = text(c, "description");
            ch.coverUrl = fileUrl(text(c, "cover"));
            ch.startTime = seconds(text(c, "startTime"));
            ch.endTime = seconds(text(c, "endTime"));
            if (c.has("exampleVideos")) {
                ch.exampleVideos.addAll(urls(c.getAsJsonArray("exampleVideos"), "downloadUrl", "iconUrl"));
            }
            if (c.has("materials")) {
                ch.materials.addAll(urls(c.getAsJsonArray("materials"), "downloadUrl", "iconUrl"));
            }
            challenges.put(ch.id, ch);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article(o.get("articleId").getAsInt(), text(o, "userKey"), now - o.get("hoursAgo").getAsLong() * HOUR);
            a.body = text(o, "body");
            a.state = o.get("state").getAsInt();
            a.videoUrl = fileUrl(text(o, "video"));
            a.thumbnailUrl = fileUrl(text(o, "thumbnail"));
            a.width = o.get("width").getAsInt();
            a.height = o.get("height").getAsInt();
            a.length = o.get("length").getAsInt();
            a.viewCount = o.get("viewCount").getAsInt();
            a.shareCount = o.get("shareCount").getAsInt();
            a.challengeId = o.get("challengeId").getAsInt();
            articles.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            articles.get(e.getAsJsonArray().get(0).getAsInt()).likedBy.add(e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Comment comment = new Comment(comments.size() + 1, c.get("articleId").getAsInt(), text(c, "userKey"),
                    text(c, "body"), now - c.get("hoursAgo").getAsLong() * HOUR);
            comment.parentId = c.has("parentId") ? c.get("parentId").getAsInt() : 0;
            comments.add(comment);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            messages.add(new Message(messages.size() + 1, text(m, "userKey"), m.get("msgType").getAsInt(),
                    text(m, "msg"), now - m.get("hoursAgo").getAsLong() * HOUR));
        }
        InfluenceCommands.load(this, seed.getAsJsonObject("influence"));
    }

    /** Copies of the seed objects with the named file paths turned into URLs of generated files. */
    private JsonArray urls(JsonArray seed, String... names) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            for (String name : names) {
                if (copy.has(name)) {
                    String url = fileUrl(copy.get(name).getAsString());
                    copy.remove(name);
                    if (url != null) {
                        copy.addProperty(name, url);
                    }
                }
            }
            out.add(copy);
        }
        return out;
    }

    /** Makes a tiny file for a seed path (PNG for images, a stub MP4 box for videos) and gives its URL. */
    String fileUrl(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String urlPath = "/files/" + path;
        if (!files.containsKey(urlPath)) {
            files.put(urlPath, path.endsWith(".mp4")
                    ? new StoredFile("video/mp4", tinyMp4())
                    : new StoredFile("image/png", tinyPng(path.hashCode())));
        }
        return baseUrl + urlPath;
    }

    /**
     * Serves each library effect that has a serverResourcePath (one the app downloads) where EffectModel
     * names it: its .effect file, imageCount solid frames of one colour (its icon, {@code <id>.png}, the
     * same colour), whose byte sizes the entry's imageResourceSizeDesc then gives.
     */
    private void effectFiles() {
        for (JsonElement group : effectLibrary.getAsJsonArray()) {
            for (JsonElement model : group.getAsJsonObject().getAsJsonArray("effectModels")) {
                JsonObject effect = model.getAsJsonObject();
                if (!effect.has("serverResourcePath")) {
                    continue;
                }
                String id = effect.get("effectId").getAsString();
                String path = "/appObject/objects/android/" + effect.get("serverResourcePath").getAsString() + "/" + id + "/" + id;
                byte[] frame = tinyPng(id.hashCode());
                ByteArrayOutputStream frames = new ByteArrayOutputStream();
                JsonArray sizes = new JsonArray();
                for (int i = 0; i < effect.get("imageCount").getAsInt(); i++) {
                    frames.write(frame, 0, frame.length);
                    sizes.add(frame.length);
                }
                effect.add("imageResourceSizeDesc", sizes);
                files.put(path + ".effect", new StoredFile("application/octet-stream", frames.toByteArray()));
                files.put(path + ".png", new StoredFile("image/png", frame));
            }
        }
    }

    private static byte[] tinyPng(int seed) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(seed & 0xFFFFFF).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An "ftyp" box and an empty "mdat" box: a well-formed MP4 file with no tracks. */
    private static byte[] tinyMp4() {
        return new byte[]{
                0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("seed date " + date, e);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
