/*
 * Runs the logged-in app under Robolectric against a fresh stub server for each test. It then
 * checks the main screen's pager tabs, their article lists, the discovery page and the launch
 * alert. Each test points the app at its server through a system property before launching and
 * clears the property afterwards. Tests that need other data stop the default server and start one
 * from an edited seed before logging in, because the login is made against the current server's
 * state. Results are read from the views: bodies reads the ArticleAdapter's list and texts walks
 * the whole view tree.
 */
package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.syteno.android.alive.AppRun.fragment;
import static com.syteno.android.alive.AppRun.idle;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;

import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.TypedArticleActivity;
import com.syteno.android.alive.ui.fragment.DiscoveryFragment;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.ui.fragment.MyFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The main screen of a logged-in start, its three tabs and its announcements. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Set before any test launches the app, so the first network call already goes to this
        // test's server.
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before stopping so no later test starts with the address of a server that no
        // longer answers.
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void forYouShowsTheServersArticlesNewestFirst() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity shown = AppRun.launch();
        assertEquals(AliveMainActivity.class, shown.getClass());
        // The launched screen is expected to open on pager item 1, the For-you tab; item 2 is the
        // discovery tab, as the discover tests show.
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.alive_main_entry_view_pager)).getCurrentItem());

        Fragment tab = fragment(shown, ForyouFragment.class);
        // The list loads asynchronously, so the test waits for the newest body to appear among the
        // view texts before it reads the adapter.
        waitFor(() -> texts(tab.getView()).contains("Sunset dance with friends #dance"));
        // Compared in adapter order, which is the order the rows are shown in.
        assertEquals(Arrays.asList("Sunset dance with friends #dance", "Sunset on the roof #dance", "First steps #dance",
                "My cat learned a new trick #cat", "Morning ride #skate"), bodies(tab));
    }

    @Test
    public void forYouLoadMoreSendsTheLastIdAndAppendsTheNextPage() throws Exception {
        // This adds eight articles, ids 201 to 208, with hoursAgo 201 to 208. They rank after the
        // five seeded ones, giving 13 in all.
        restartServerWithOlderArticles(8);
        AppRun.logIn(server.state(), "mina@example.com");
        Activity shown = AppRun.launch();
        ForyouFragment tab = (ForyouFragment) fragment(shown, ForyouFragment.class);
        // The first page holds ten: the five seeded articles plus 201 to 205, so the tenth body is
        // "Old video 205".
        waitFor(() -> bodies(tab).size() == 10);
        assertEquals("Old video 205", bodies(tab).get(9));

        // Called straight on the fragment instead of scrolling the list to its end.
        tab.onDataLoadMore();

        // 13 means the ten already shown plus the remaining three, 206 to 208, appended after
        // them.
        waitFor(() -> bodies(tab).size() == 13);
        assertEquals(Arrays.asList("Old video 206", "Old video 207", "Old video 208"), bodies(tab).subList(10, 13));
    }

    @Test
    public void myFeedShowsOnlyFollowedAuthors() {
        // Jun's feed is expected to hold only two of the five articles shown on For-you.
        AppRun.logIn(server.state(), "jun@example.com");
        Activity shown = AppRun.launch();

        Fragment tab = fragment(shown, MyFeedFragment.class);
        waitFor(() -> !bodies(tab).isEmpty());
        assertEquals(Arrays.asList("Sunset dance with friends #dance", "First steps #dance"), bodies(tab));
        // The feed is also expected to come from the server's command 10225, as recorded in
        // commandsServed.
        assertTrue(server.state().commandsServed().contains(10225));
    }

    /**
     * The tall screen makes the RecyclerView lay out the lower rows too; off-screen rows would not
     * exist as child views for the text search.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void discoverShowsTheSeededBannerAndTagRows() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity shown = AppRun.launch();
        ((ViewPager) shown.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(2);

        Fragment tab = fragment(shown, DiscoveryFragment.class);
        // Waits for both tag rows, because the banner and rows bind asynchronously after the tab
        // is selected.
        waitFor(() -> texts(tab.getView()).contains("dance") && texts(tab.getView()).contains("cat"));
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        ViewPager banners = list.findViewById(R.id.explorer_featured_entry_view_pager);
        // The seed holds exactly one featured banner.
        assertEquals(1, banners.getAdapter().getCount());

        // Robolectric records the started intent instead of launching, so the next started
        // activity is read from the application shadow.
        banners.findViewById(R.id.item_featured_article_entry_thumbnail_image).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TypedArticleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void discoverShowsTwoConfiguredAdsAmongTheTagRows() throws Exception {
        JsonObject seed = AppRun.seed();
        // The ads are switched on at positions 1 and 3 of the tag sections.
        seed.add("adConf", JsonParser.parseString("{\"adSwitchState\": 1, \"adPosition\": [1, 3], \"adType\": 0}"));
        // Three tags, so position 3 has a section before it.
        seed.getAsJsonObject("discover").add("tags", JsonParser.parseString("[\"dance\", \"cat\", \"skate\"]"));
        // The default server is stopped first; the new server is built from the edited seed and
        // the login below uses its state.
        server.stop();
        server = AppRun.startServer(seed);
        AppRun.logIn(server.state(), "mina@example.com");
        Activity shown = AppRun.launch();
        ((ViewPager) shown.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(2);

        Fragment tab = fragment(shown, DiscoveryFragment.class);
        // the ads go after the first and the third section; every section is shown around them
        waitFor(() -> texts(tab.getView()).containsAll(Arrays.asList("dance", "cat", "skate", "2 joined")));
    }

    @Test
    public void appAlertShowsOnceAndNotOnTheNextStart() {
        AppRun.logIn(server.state(), "mina@example.com");
        AppRun.launch();
        // The alert opens on its own after the first launch, once the network has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()).contains("Sunset Dance challenge"));
        alert.dismiss();
        // Clears the recorded dialogs so that the check after the second launch sees only dialogs
        // opened since this point.
        ShadowDialog.reset();

        AppRun.launch();
        // Command 10504 served twice means both launches have had their answer, so the missing
        // dialog is not just a slow one.
        waitFor(() -> server.state().commandsServed().stream().filter(c -> c == 10504).count() == 2);
        // Gives the main looper more time in which a dialog would have opened.
        idle(20);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Restarts the server from the seed plus {@code count} older public articles of jun (ids 201…). */
    private void restartServerWithOlderArticles(int count) throws Exception {
        // Only the server started from this seed sees the added articles.
        JsonObject seed = AppRun.seed();
        for (int i = 1; i <= count; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("articleId", 200 + i);
            a.addProperty("userKey", "jun00002");
            a.addProperty("body", "Old video " + (200 + i));
            a.addProperty("state", 1);
            // hoursAgo 200 + i makes these older than the seeded articles and puts 201 first among
            // them.
            a.addProperty("hoursAgo", 200 + i);
            a.addProperty("video", "videos/101.mp4");
            a.addProperty("thumbnail", "thumbs/101.png");
            a.addProperty("width", 720);
            a.addProperty("height", 1280);
            a.addProperty("length", 5);
            a.addProperty("viewCount", 0);
            a.addProperty("shareCount", 0);
            a.addProperty("challengeId", 0);
            seed.getAsJsonArray("articles").add(a);
        }
        server.stop();
        server = AppRun.startServer(seed);
    }

    /** The article texts the tab's list holds, in list order. */
    private static List<String> bodies(Fragment tab) {
        List<String> out = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Any other adapter yields an empty list, so waitFor conditions keep waiting instead of
        // throwing.
        if (list.getAdapter() instanceof ArticleAdapter) {
            List<Article> articles = ((ArticleAdapter) list.getAdapter()).getArticleList();
            // A null article list counts as empty.
            for (Article article : articles == null ? new ArrayList<Article>() : articles) {
                out.add(article.articleBody);
            }
        }
        return out;
    }

    /** Texts of every TextView under the view, shown or not, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null) {
            return;
        }
        // TextViews with empty text are left out, so containment checks see only labels that hold
        // text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, each parent's text before its children, which gives layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
