/*
 * Tests in this class drive the app under Robolectric against a local StubServer and check what
 * the server records after each user action. Every test gets a fresh server in startServer, then
 * calls launch, which logs an account in through the prefs, starts the app with AppRun and waits
 * for the For you tab to fill. It also records a baseline count of sync requests. Actions are
 * clicks on rows laid out by row or rowWith. The syncs they request are run one at a time by
 * performSync, which must come after launch because it counts requests from that baseline.
 * Assertions read the server's State, the app's Article cache and the texts on screen.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.fragment;
import static com.syteno.android.alive.AppRun.idle;
import static com.syteno.android.alive.AppRun.texts;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.LikedUserActivity;
import com.syteno.android.alive.ui.activity.NewCommentActivity;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;
import com.syteno.android.alive.ui.dialog.EmailWarnDialog;
import com.syteno.android.alive.ui.dialog.VideoPlayerDialog;
import com.syteno.android.alive.ui.fragment.CommentFragment;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.ui.fragment.MyFeedFragment;
import com.syteno.android.alive.ui.widget.ArticleContextMenuManager;
import com.syteno.android.alive.ui.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** Acting on an article from a For you row of a logged-in start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ArticleActionsTest {

    /**
     * Replaced in the paging test by a server started with a changed seed, so stopServer always
     * stops whichever server is current.
     */
    private StubServer server;
    /**
     * Number of sync requests already handled: launch sets it after start-up, and performSync
     * moves it to each request it runs, so a request counts only if the status count has grown
     * past it.
     */
    private int syncsRun;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        closeDialogs();
        // Clearing the property keeps the stopped server's address from reaching whatever runs
        // next.
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void singleVideoOpensFromANotificationAndFromItsLinkAndReportsPlayTime() throws Exception {
        Activity main = launch("mina@example.com");
        // The article's view link is read from the list now and is used later as the data of a
        // browser-style ACTION_VIEW intent.
        String link = article(forYou(main), "104").viewPageUrl;

        // send() on the returned object starts the screen the way a notification tap does; follow
        // then moves AppRun's tracked stack onto that screen.
        AliveMainActivity.startActivityWithArticleAction(main, "104").send();
        Activity single = AppRun.follow(main);
        assertEquals(ArticleActivity.class, single.getClass());
        waitFor(() -> texts(single.getWindow().getDecorView()).contains("Sunset on the roof #dance"));
        // The server logs the number of every command it serves; the single-article screen's load
        // has to appear among them.
        assertTrue(server.state().commandsServed().contains(10223));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to ArticleActivity through the manifest's filters; the BROWSABLE
        // category is what a browser adds when it opens a link.
        assertEquals(ArticleActivity.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // This screen is built directly rather than through follow, so AppRun does not track it,
        // and its pause further down is done by hand.
        ActivityController<ArticleActivity> byLink = Robolectric.buildActivity(ArticleActivity.class, view).setup();
        RecyclerView list = byLink.get().findViewById(R.id.single_article_entry_article_list);
        waitFor(() -> texts(list).contains("Sunset on the roof #dance"));
        // Counts how often the server has served another command and waits for the second time,
        // once the link screen has made its own request.
        waitFor(() -> server.state().commandsServed().stream().filter(c -> c == 10224).count() == 2);
        idle(5);

        waitFor(() -> playing(list) != null);
        // Twenty ticks of 100 ms give the video about 2 s of looper and wall time, which is why
        // the reported playDuration is checked to be at least 2.
        idle(20);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.article_entry_thumbnail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoPlayerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing the screen is what leads to the play report; exactly one play, for article 104,
        // is then expected on the server.
        byLink.pause();
        waitFor(() -> server.state().plays().size() == 1);
        assertEquals(104, server.state().plays().get(0).get("articleId").getAsInt());
        assertTrue(server.state().plays().get(0).get("playDuration").getAsDouble() >= 2);
    }

    @Test
    public void likeTwiceLikesThenUnlikesAndTheServerCountFollows() {
        Fragment tab = forYou(launch("mina@example.com"));
        // The count text is read before the first tap so that both later checks compare against
        // the same number, e.g. "7" becomes "8" and then "7" again.
        String before = likeCount(row(tab, "101"));

        // The row is looked up again after every change, because the list may rebind and replace
        // its item views.
        row(tab, "101").findViewById(R.id.article_entry_like_button).performClick();
        waitFor(() -> server.state().article(101).likedBy.contains("mina0001"));
        // Besides the server, the app's own Article cache has to flip its liked flag, and the
        // heart has to switch to the checked drawable.
        assertTrue(Article.getArticle("101").doILikeIt);
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), likeCount(row(tab, "101")));
        ImageView like = row(tab, "101").findViewById(R.id.article_entry_like_button);
        assertEquals(R.drawable.ic_love_checked, shadowOf(like.getDrawable()).getCreatedFromResId());

        row(tab, "101").findViewById(R.id.article_entry_like_button).performClick();
        waitFor(() -> !server.state().article(101).likedBy.contains("mina0001"));
        assertFalse(Article.getArticle("101").doILikeIt);
        assertEquals(before, likeCount(row(tab, "101")));
    }

    @Test
    public void likeByAnUnverifiedAccountAsksToVerifyAndTheCountOpensWhoLiked() {
        Activity main = launch("jun@example.com");
        Fragment tab = forYou(main);
        // For this account, a like shows an EmailWarnDialog instead of liking, which is what the
        // wait below looks for.
        row(tab, "102").findViewById(R.id.article_entry_like_button).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EmailWarnDialog && d.isShowing()));

        row(tab, "102").findViewById(R.id.tv_likes).performClick();
        Activity liked = AppRun.follow(main);
        assertEquals(LikedUserActivity.class, liked.getClass());
        // Loading the likers goes through a sync request, which has to be run by hand before the
        // list can fill.
        performSync("SYNC_ARTICLE_LIKE_USER_LIST_REQUEST");
        RecyclerView users = liked.findViewById(R.id.liked_user_entry_user_list);
        waitFor(() -> texts(users).contains("Jun") && texts(users).contains("Mina"));
        // The logged-in account is expected above the other liker in the list.
        assertTrue(texts(users).indexOf("Jun") < texts(users).indexOf("Mina"));

        // Tapping follow on the other liker's row toggles a follow that the seed already holds, so
        // the server's following set must lose that key.
        rowWith(users, "Mina").findViewById(R.id.search_user_entry_follow_btn).performClick();
        performSync("UPDATE_DO_I_FOLLOW_REQUEST");
        waitFor(() -> !server.state().account("jun00002").following.contains("mina0001"));
    }

    @Test
    public void commentsPostAReplyUnderItsCommentAndDeleteOnlyOnesOwn() {
        Activity main = launch("mina@example.com");
        row(forYou(main), "104").findViewById(R.id.article_entry_comment_button).performClick();
        Activity comments = AppRun.follow(main);
        assertEquals(NewCommentActivity.class, comments.getClass());
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Nice moves") && shows(list, "What a view!"));
        // The send button stays disabled until text is typed; send's checkedPerformClick would
        // fail on it while it is disabled.
        assertFalse(comments.findViewById(R.id.tv_send).isEnabled());   // nothing typed, nothing to send

        send(comments, "Lovely colours");
        waitFor(() -> bodies(104).contains("Lovely colours"));

        View sora = rowWith(list, "Nice moves").findViewById(R.id.view_content);
        // On someone else's comment the long-press menu hides Delete; Reply sets the reply target
        // for the next send.
        View menu = longPressMenu(sora);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_delete).getVisibility());
        menu.findViewById(R.id.tv_reply).performClick();
        idle(5);
        send(comments, "Thanks!");
        waitFor(() -> bodies(104).contains("Thanks!"));
        State.Comment reply = server.state().comments(104).stream().filter(c -> c.body.equals("Thanks!")).findFirst().get();
        State.Comment parent = server.state().comments(104).stream().filter(c -> c.body.equals("Nice moves")).findFirst().get();
        // The stored reply must point at the replied-to comment's id and carry its author's key as
        // replyTo, and it must be listed below that comment.
        assertEquals(parent.id, reply.parentId);
        assertEquals("sora0003", reply.replyTo);
        waitFor(() -> shows(list, "Thanks!"));
        String shown = String.join("\n", texts(list));
        assertTrue(shown.indexOf("Thanks!") > shown.indexOf("Nice moves"));

        View own = rowWith(list, "What a view!").findViewById(R.id.view_content);
        // Deleting one's own comment needs the MaterialDialog confirmation before the server
        // removes it and the row leaves the list.
        longPressMenu(own).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> !bodies(104).contains("What a view!"));
        waitFor(() -> !shows(list, "What a view!"));
    }

    @Test
    public void commentsPageByTenNewestFirstAndRepliesByTheirOldestThree() throws Exception {
        JsonObject seed = AppRun.seed();
        // Adds 17 comments to article 101: numbers 1 to 12 are top-level, 13 to 17 replies.
        // Because hoursAgo is 100 − i, a higher number is newer, so the first page of ten newest
        // shows Comment 12 down to Comment 3.
        for (int i = 1; i <= 17; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("articleId", 101);
            comment.addProperty("userKey", "sora0003");
            comment.addProperty("body", (i <= 12 ? "Comment " : "Reply ") + i + ".");
            comment.addProperty("hoursAgo", 100 - i);
            // The seed names the parent by server comment id 15. Of the replies, the oldest three
            // (13, 14, 15) show first, so Reply 15 is visible and Reply 16 is not.
            comment.addProperty("parentId", i <= 12 ? 0 : 15);
            seed.getAsJsonArray("comments").add(comment);
        }
        // The seed is read when the server starts, so the default server is stopped and a new one
        // started from the changed seed.
        server.stop();
        server = AppRun.startServer(seed);

        Activity main = launch("mina@example.com");
        row(forYou(main), "101").findViewById(R.id.article_entry_comment_button).performClick();
        FragmentActivity comments = (FragmentActivity) AppRun.follow(main);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // The trailing period in these texts keeps a check for "Comment 1." from matching "Comment
        // 10." or "Comment 11.", since shows matches substrings.
        waitFor(() -> shows(list, "Comment 12."));
        idle(5);
        assertTrue(shows(list, "Comment 3.") && !shows(list, "Comment 2."));
        assertTrue(shows(list, "Reply 15.") && !shows(list, "Reply 16."));

        // The more-replies row loads the rest of the replies in age order, placed under their
        // parent and above Comment 11.
        rowWith(list, "more replies").performClick();
        waitFor(() -> shows(list, "Reply 17."));
        String shown = String.join("\n", texts(list));
        assertTrue(shown.indexOf("Reply 16.") < shown.indexOf("Reply 17.") && shown.indexOf("Reply 17.") < shown.indexOf("Comment 11."));

        ((CommentFragment) fragment(comments, CommentFragment.class)).onDataLoadMore();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> shows(list, "Comment 1."));
        shown = String.join("\n", texts(list));
        assertTrue(shown.indexOf("Comment 2.") < shown.indexOf("Comment 1."));
    }

    @Test
    public void commentsOfAnArticleTheServerNoLongerHasSayItWasDeleted() {
        Activity main = launch("mina@example.com");
        View row = row(forYou(main), "104");
        // The server-side state changes only after the row has been taken, so the app's list still
        // shows the article while its comment load gets the new answer.
        server.state().article(104).state = 2;
        row.findViewById(R.id.article_entry_comment_button).performClick();
        AppRun.follow(main);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast has to carry the app's own string resource for a deleted video.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_has_been_deleted),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheViewLinkAndCountsTwitterAndFacebookShares() {
        Activity main = launch("mina@example.com");
        Fragment tab = forYou(main);
        String link = article(tab, "104").viewPageUrl;
        Application app = RuntimeEnvironment.getApplication();
        // Baselines for the account's pick count and the article's share count, against which the
        // two counted shares are measured.
        int picks = server.state().account("mina0001").surplusPickNum;
        int shares = server.state().article(104).shareCount;

        row(tab, "104").findViewById(R.id.article_entry_share_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        sheet.findViewById(R.id.share_dialog_entry_more).performClick();
        // getNextStartedActivity takes the chooser intent off the queue without starting it, so
        // AppRun's stack stays unchanged; the link travels as EXTRA_TEXT of the wrapped intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(tab, "104").findViewById(R.id.article_entry_share_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_entry_twitter).performClick();
        Intent tweet = shadowOf(app).getNextStartedActivity();
        assertEquals(link, ((Intent) tweet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The Twitter share asks for a share-count sync, and running it raises the server's count
        // by one.
        performSync("UPDATE_SHARE_COUNT");
        waitFor(() -> server.state().article(104).shareCount == shares + 1);

        row(tab, "104").findViewById(R.id.article_entry_share_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_entry_facebook).performClick();
        idle(2);
        performSync("UPDATE_SHARE_COUNT");
        waitFor(() -> server.state().article(104).shareCount == shares + 2);
        // After both shares, the first recorded share carries challengeId 1 and the account's pick
        // count has risen by one.
        assertEquals(1, server.state().shares().get(0).get("challengeId").getAsInt());
        assertEquals(picks + 1, server.state().account("mina0001").surplusPickNum);
    }

    @Test
    public void downloadWritesTheServersVideoAndCountsAsShareType8() throws Exception {
        // Write permission and registered stats for external storage let the app's download path
        // write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        Fragment tab = forYou(launch("mina@example.com"));
        Article article = article(tab, "103");

        View download = row(tab, "103").findViewById(R.id.article_entry_download_button);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        performSync("UPDATE_SHARE_COUNT");
        waitFor(() -> server.state().shares().size() == 1);
        assertEquals(8, server.state().shares().get(0).get("shareType").getAsInt());
        File saved = new File(com.syteno.android.alive.util.FileUtils.getVideoDownloadPath(article.hdVideoPath));
        // The saved file, at the path the app derives from the article's HD video path, must match
        // byte for byte the file the server holds at that URL's path.
        assertArrayEquals(server.state().file(Uri.parse(article.hdVideoPath).getPath()).bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void ownArticleIsEditedAndDeletedAndAnothersIsReported() {
        Activity main = launch("mina@example.com");
        Fragment tab = forYou(main);

        row(tab, "103").findViewById(R.id.article_entry_more_button).performClick();
        View menu = ArticleContextMenuManager.getInstance().getContextMenuView();
        // On the account's own article the context menu hides Report and offers Modify and Delete.
        assertEquals(View.GONE, menu.findViewById(R.id.btnReport).getVisibility());
        menu.findViewById(R.id.btnModify).performClick();
        idle(1);
        PostingDialog edit = (PostingDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.posting_dialog_description_text)).setText("First steps, edited #dance");
        // Choosing the private option before posting is expected to leave the server's state field
        // at 2, along with the new body.
        edit.findViewById(R.id.posting_dialog_option_private_button).performClick();
        edit.findViewById(R.id.posting_dialog_post_button).performClick();
        performSync("UPDATE_ARTICLE_REQUEST");
        waitFor(() -> server.state().article(103).state == 2);
        assertEquals("First steps, edited #dance", server.state().article(103).body);

        idle(5);
        row(tab, "105").findViewById(R.id.article_entry_more_button).performClick();
        ArticleContextMenuManager.getInstance().getContextMenuView().findViewById(R.id.btnDelete).performClick();
        confirm();
        performSync("DELETE_ARTICLE");
        waitFor(() -> server.state().article(105) == null);
        // A deletion must reach the server, the For you list and the app's Article cache; the list
        // check polls because the row leaves asynchronously.
        waitFor(() -> ids(tab).indexOf("105") < 0);
        assertNull(Article.getArticle("105"));

        idle(5);
        row(tab, "102").findViewById(R.id.article_entry_more_button).performClick();
        View others = ArticleContextMenuManager.getInstance().getContextMenuView();
        // On another account's article the menu hides Delete, and a report sends one server record
        // naming the article id.
        assertEquals(View.GONE, others.findViewById(R.id.btnDelete).getVisibility());
        others.findViewById(R.id.btnReport).performClick();
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        performSync("REPORT");
        waitFor(() -> server.state().reports().size() == 1);
        assertEquals("102", server.state().reports().get(0).get("targetId").getAsString());
    }

    @Test
    public void followFromARowUpdatesTheAuthorsOtherRowsAndMyFeed() {
        Activity main = launch("sora@example.com");
        Fragment tab = forYou(main);

        // Following the author from one row must also mark the author's other article (101) as
        // followed once the sync has run.
        row(tab, "104").findViewById(R.id.article_entry_follow_button).performClick();
        performSync("UPDATE_DO_I_FOLLOW_REQUEST");
        waitFor(() -> server.state().account("sora0003").following.contains("jun00002"));
        idle(5);
        assertTrue(article(tab, "101").doIFollow);

        ((ViewPager) main.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(0);
        // Page 0 of the main pager holds MyFeedFragment; after a refresh its list must contain
        // both articles by the followed author.
        MyFeedFragment feed = (MyFeedFragment) fragment(main, MyFeedFragment.class);
        feed.onDataRefresh();
        waitFor(() -> ids(feed).contains("104") && ids(feed).contains("101"));
    }

    // ---- helpers ----

    /** The logged-in start (the account's name kept as a log-in keeps it), with its announcement closed as a user does. */
    private Activity launch(String email) {
        // logIn writes the session, user id and key; the user name is added here as a real log-in
        // would, and PrefHelper re-reads the prefs.
        AppRun.logIn(server.state(), email);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PrefHelper.KEY_USER_NAME, server.state().accountByEmail(email).userName).commit();
        PrefHelper.getInstance().init(app);
        Activity main = AppRun.launch();
        forYou(main);
        // The app's start-up also requests a command whose number the server logs; waiting for it
        // makes sure that request has finished.
        waitFor(() -> server.state().commandsServed().contains(10504));
        // Waits up to 30 ticks (3 s) for the announcement AppAlertDialog to appear, and proceeds
        // even if none does.
        for (int tick = 0; tick < 30 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AppAlertDialog); tick++) {
            idle(1);
        }
        closeDialogs();
        // Reset so that later getLatestDialog and getShownDialogs calls see only the dialogs the
        // test opens.
        ShadowDialog.reset();
        // The start-up's sync requests are counted here so that performSync ignores them.
        syncsRun = ShadowContentResolver.getStatus(AccountAuthenticatorService.getSyncAccount(), "com.syteno.android.alive", true).syncRequests;
        return main;
    }

    /** Dismisses every dialog shown and lets the dismissals run (the app allows one dialog at a time). */
    private static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // A dismissal finishes on the main looper, so the looper is idled once all of them have
        // been issued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the sync of that request type that the app asked for since the last one run, as the sync
     * framework does: through SyncAdapter.onPerformSync.
     */
    private void performSync(String requestType) {
        Account account = AccountAuthenticatorService.getSyncAccount();
        // Only the latest request's extras are visible in the status, so the wait succeeds once
        // the count has grown past syncsRun and that latest request has the wanted type.
        waitFor(() -> {
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.syteno.android.alive", true);
            return status.syncRequests > syncsRun && requestType.equals(status.syncExtras.getString("alive_sync_request_type"));
        });
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.syteno.android.alive");
        // The count becomes the new baseline: with syncsRun at 3 and a matching fourth request,
        // the sync runs and syncsRun becomes 4, so the next call needs a fifth request.
        syncsRun = status.syncRequests;
        // A fresh SyncAdapter runs the sync on the test thread, so the server has already received
        // the request when this returns.
        new SyncAdapter(RuntimeEnvironment.getApplication(), true)
                .onPerformSync(account, status.syncExtras, "com.syteno.android.alive", null, new SyncResult());
    }

    private static Fragment forYou(Activity main) {
        Fragment tab = fragment(main, ForyouFragment.class);
        // The tab counts as ready once its ArticleAdapter holds at least one article.
        waitFor(() -> !ids(tab).isEmpty());
        return tab;
    }

    private static ArticleAdapter adapter(Fragment tab) {
        return (ArticleAdapter) ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static List<String> ids(Fragment tab) {
        List<String> out = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Gives an empty list while the adapter is not an ArticleAdapter or has no articles yet,
        // so waitFor can poll before loading ends.
        if (list.getAdapter() instanceof ArticleAdapter && ((ArticleAdapter) list.getAdapter()).getArticleList() != null) {
            for (Article a : ((ArticleAdapter) list.getAdapter()).getArticleList()) {
                out.add(a.articleId);
            }
        }
        return out;
    }

    private static Article article(Fragment tab, String id) {
        // An id that is not in the list gives index −1, and get then throws.
        return adapter(tab).getArticleList().get(ids(tab).indexOf(id));
    }

    /** The laid-out row of the article, scrolled into view. */
    private static View row(Fragment tab, String id) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        int position = ids(tab).indexOf(id);
        // Scrolling and one tick of idling lay the row out; without them
        // findViewHolderForAdapterPosition can return null for an off-screen row.
        list.scrollToPosition(position);
        idle(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String likeCount(View row) {
        // The TextSwitcher holds two TextViews and swaps them on change; only the current one
        // shows the count.
        TextSwitcher count = row.findViewById(R.id.article_entry_like_count_text);
        return ((TextView) count.getCurrentView()).getText().toString();
    }

    /** The video view under the view that is playing, or null. */
    private static VideoView playing(View view) {
        // Searches depth first and returns the first VideoView that is playing.
        if (view instanceof VideoView) {
            return ((VideoView) view).isPlaying() ? (VideoView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = playing(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Substring match over every TextView text, shown or not.
        return texts(view).stream().anyMatch(t -> t.contains(text));
    }

    /** The shown row of the list with that text. */
    private static View rowWith(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, so the wanted row has to be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View longPressMenu(View comment) {
        comment.performLongClick();
        // The long press opens a PopupWindow; its content view holds the Reply and Delete items.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void send(Activity comments, String text) {
        ((EditText) comments.findViewById(R.id.et_chat)).setText(text);
        // Unlike performClick, checkedPerformClick fails when the button is not shown and enabled.
        shadowOf((View) comments.findViewById(R.id.tv_send)).checkedPerformClick();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private List<String> bodies(int articleId) {
        List<String> out = new ArrayList<>();
        // Reads comment bodies straight from the server's state for the article, so the checks do
        // not depend on the screen.
        for (State.Comment c : server.state().comments(articleId)) {
            out.add(c.body);
        }
        return out;
    }
}
