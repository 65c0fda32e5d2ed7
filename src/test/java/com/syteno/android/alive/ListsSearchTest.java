/*
 * Checks the weekly hot list, a hashtag's page and search, each starting from a logged-in launch
 * against a fresh StubServer. Tests that need more videos first restart the server from a seed
 * with added articles. Search results arrive through the app's sync adapter, so search conditions
 * are wrapped by synced, which runs each newly requested sync itself before checking. The list
 * helpers read articles straight from each fragment's ArticleAdapter and return empty lists until
 * the view and adapter exist. @After closes the open dialog and every activity, so app-wide state
 * does not carry into the next test.
 */
package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.SyncResult;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.service.AccountAuthenticatorService;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.SearchActivity;
import com.syteno.android.alive.ui.activity.TagActivity;
import com.syteno.android.alive.ui.activity.WeeklyActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.adapter.base.ViewPagerAdapter;
import com.syteno.android.alive.ui.fragment.DiscoveryFragment;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.ui.fragment.PopularFragment;
import com.syteno.android.alive.ui.fragment.SearchArticleFragment;
import com.syteno.android.alive.ui.fragment.SearchUserFragment;
import com.syteno.android.alive.ui.fragment.WeeklyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The weekly hot list, a hashtag's page and search, from the logged-in start. */
@RunWith(RobolectricTestRunner.class)
public class ListsSearchTest {

    /**
     * Has to match the authority the app requests syncs under, since synced reads the request
     * status by this key.
     */
    private static final String AUTHORITY = "com.syteno.android.alive";

    private StubServer server;
    /**
     * Counts the sync requests synced has already run; JUnit makes a new instance per test, so it
     * starts at 0.
     */
    private int syncsRun;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The app's activity stack and its one-dialog-at-a-time flag outlive the test in this JVM: a later start would
        // take the stack for a running app and show no dialog. Close the open dialog (the app alert) and the activities.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppManager.getInstance().finishAll();
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void weeklyRowOpensTheWeeksHottestAtTheTappedVideoAndPagesOn() throws Exception {
        // The 8 added videos make 13 public ones, more than one page of 10.
        restartServerWithNewArticles("New video %d", 8);
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(2);
        Fragment discover = fragment(main, DiscoveryFragment.class);
        // Discover fills its hot row after loading, so the condition polls for the row's layout.
        waitFor(() -> discover.getView().findViewById(R.id.flow_layout) != null);

        // The row's title cell, then six video cells; the second cell is the week's second hottest.
        ((ViewGroup) discover.getView().findViewById(R.id.flow_layout)).getChildAt(2).performClick();
        // Follows the weekly activity the tap started.
        Activity weekly = AppRun.follow(main);
        assertEquals(WeeklyActivity.class, weekly.getClass());
        WeeklyFragment list = (WeeklyFragment) fragment(weekly, WeeklyFragment.class);
        // The first page holds 10 of the 13 videos.
        waitFor(() -> bodies(list, R.id.recycler_view).size() == 10);
        // Hottest first: the five seed videos, then the added ones by view count, led by New video
        // 8 with 8 views.
        assertEquals(Arrays.asList("Sunset on the roof #dance", "My cat learned a new trick #cat",
                "Sunset dance with friends #dance", "Morning ride #skate", "First steps #dance", "New video 8"),
                bodies(list, R.id.recycler_view).subList(0, 6));
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Position 1 is the tapped cell's video, the week's second hottest, so the list opened at
        // it.
        assertEquals(1, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());

        // Loading on fetches the remaining 3, the least-viewed added videos, for all 13.
        list.onDataLoadMore();
        waitFor(() -> bodies(list, R.id.recycler_view).size() == 13);
        assertEquals(Arrays.asList("New video 3", "New video 2", "New video 1"), bodies(list, R.id.recycler_view).subList(10, 13));
    }

    @Test
    public void aHashtagInAVideoOpensItsPageWithTheTagsVideosPopularAndLatest() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        Fragment forYou = fragment(main, ForyouFragment.class);
        // For You's list loads asynchronously, and its first row's text view is read only once the
        // list has rows.
        waitFor(() -> !bodies(forYou, R.id.recycler_view).isEmpty());
        TextView text = forYou.getView().findViewById(R.id.article_entry_content_text);
        assertEquals("Sunset dance with friends #dance", text.getText().toString());

        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The click on the text's first clickable span, the hashtag, started the tag page that is
        // followed here.
        Activity tag = AppRun.follow(main);
        assertEquals(TagActivity.class, tag.getClass());
        assertTrue(AppRun.visibleTexts(tag).containsAll(Arrays.asList("#dance", "Popular", "Latest")));
        ViewPager tabs = tag.findViewById(R.id.vp_pager);
        // Tabs are taken from the pager adapter: 0 is Popular and 1 is Latest.
        Fragment popular = ((ViewPagerAdapter) tabs.getAdapter()).getItem(0);
        Fragment latest = ((ViewPagerAdapter) tabs.getAdapter()).getItem(1);
        // Three seed videos carry this tag, and both tabs are polled until each holds all three.
        waitFor(() -> bodies(popular, R.id.recycler_view).size() == 3 && bodies(latest, R.id.recycler_view).size() == 3);
        // Popular and Latest hold the same three videos in different orders.
        assertEquals(Arrays.asList("Sunset on the roof #dance", "Sunset dance with friends #dance", "First steps #dance"),
                bodies(popular, R.id.recycler_view));
        assertEquals(Arrays.asList("Sunset dance with friends #dance", "Sunset on the roof #dance", "First steps #dance"),
                bodies(latest, R.id.recycler_view));
    }

    @Test
    public void tagPageOpenedOnAVideoStartsAtItThenRefreshesAboveAndLoadsOnBelow() throws Exception {
        // 16 added videos tagged dance, with ids 301 to 316, give the tag 19 videos.
        restartServerWithNewArticles("Dance %d #dance", 16);
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        // Opens the tag page at article 308, the added video Dance 8.
        Intents.toTag(main, "308", "dance");
        Activity tag = AppRun.follow(main);
        PopularFragment popular = (PopularFragment) ((ViewPagerAdapter) ((ViewPager) tag.findViewById(R.id.vp_pager)).getAdapter()).getItem(0);
        // The full expected order: the three seed videos, then Dance 16 down to Dance 1, so Dance
        // i sits at index 3 + 16 - i and Dance 8 at index 11.
        List<String> all = new ArrayList<>(Arrays.asList("Sunset on the roof #dance", "Sunset dance with friends #dance", "First steps #dance"));
        for (int i = 16; i >= 1; i--) {
            all.add("Dance " + i + " #dance");
        }
        waitFor(() -> bodies(popular, R.id.recycler_view).size() == 10);
        // The first load is indices 6 to 15, Dance 13 to Dance 4, a page of 10 around the opened
        // video.
        assertEquals(all.subList(6, 16), bodies(popular, R.id.recycler_view));
        RecyclerView rows = popular.getView().findViewById(R.id.recycler_view);
        // Index 6 + 5 = 11, so the opened video is the first visible row.
        assertEquals(5, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());

        // Refreshing loads the six videos above, for 16; loading on then adds the last three, for
        // all 19.
        popular.onDataRefresh();
        waitFor(() -> bodies(popular, R.id.recycler_view).size() == 16);
        popular.onDataLoadMore();
        waitFor(() -> bodies(popular, R.id.recycler_view).size() == 19);
        assertEquals(all, bodies(popular, R.id.recycler_view));
    }

    @Test
    public void searchShowsRecentVideosFindsOneByAWordOfItsTextAndAnEmptyQueryShowsRecentAgain() {
        // openSearch starts logged in, so the searches run for that account.
        Activity search = openSearch();
        ViewPager pager = search.findViewById(R.id.search_entry_view_pager);
        // Page 1 is the videos tab.
        pager.setCurrentItem(1);
        Fragment videos = fragment(search, SearchArticleFragment.class);
        List<String> recent = Arrays.asList("Sunset dance with friends #dance", "Sunset on the roof #dance",
                "First steps #dance", "My cat learned a new trick #cat", "Morning ride #skate");
        // With no query, the videos tab lists recent videos, which arrive through a sync.
        waitFor(synced(() -> bodies(videos, R.id.alive_recycler_view).equals(recent)));

        // The query is in upper case, so a result shows that the match ignores case and that a
        // single word of the text is enough.
        searchBox(search).setQuery("ROOF", true);
        waitFor(synced(() -> bodies(videos, R.id.alive_recycler_view).equals(Arrays.asList("Sunset on the roof #dance"))));
        // Command 10222 being served shows that the query reached the server.
        assertTrue(server.state().commandsServed().contains(10222));

        // Clearing the query without submitting, then switching tabs away and back, makes the tab
        // load recent videos again.
        searchBox(search).setQuery("", false);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitFor(synced(() -> bodies(videos, R.id.alive_recycler_view).equals(recent)));
    }

    @Test
    public void recentVideosLoadOnAfterTheOldestShown() throws Exception {
        // The 8 added videos are newer than the seed's, so a page of 10 holds all 8 plus the two
        // newest seed videos, the second at index 9.
        restartServerWithNewArticles("New video %d", 8);
        Activity search = openSearch();
        ((ViewPager) search.findViewById(R.id.search_entry_view_pager)).setCurrentItem(1);
        SearchArticleFragment videos = (SearchArticleFragment) fragment(search, SearchArticleFragment.class);
        waitFor(synced(() -> bodies(videos, R.id.alive_recycler_view).size() == 10));
        assertEquals("Sunset on the roof #dance", bodies(videos, R.id.alive_recycler_view).get(9));

        // Loading on after the oldest video shown brings the three remaining seed videos.
        videos.onDataLoadMore();
        waitFor(synced(() -> bodies(videos, R.id.alive_recycler_view).size() == 13));
        assertEquals(Arrays.asList("First steps #dance", "My cat learned a new trick #cat", "Morning ride #skate"),
                bodies(videos, R.id.alive_recycler_view).subList(10, 13));
    }

    @Test
    public void searchFindsAUserByNameWithTheirVideos() {
        Activity search = openSearch();
        // The users tab is the pager's first page, so it is used without switching.
        Fragment users = fragment(search, SearchUserFragment.class);

        searchBox(search).setQuery("JUN", true);
        // User results also come through the sync, and only the matching account is listed.
        waitFor(synced(() -> texts(users.getView()).contains("Jun")));
        assertFalse(texts(users.getView()).contains("Mina"));
        RecyclerView videos = users.getView().findViewById(R.id.item_user_info_summary_entry_user_article_list);
        // The found user's row lists their videos, two in the seed.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
    }

    /** From the logged-in start: Discover's search bar. */
    private Activity openSearch() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(2);
        // The search bar is in Discover, the main pager's third page, which is selected first so
        // its fragment has a view.
        fragment(main, DiscoveryFragment.class).getView().findViewById(R.id.lay_search).performClick();
        Activity search = AppRun.follow(main);
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static SearchView searchBox(Activity search) {
        // The search box is the action view of the toolbar menu's search item, not a view in the
        // layout.
        return (SearchView) ((Toolbar) search.findViewById(R.id.toolbar_actionbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
    }

    /** The condition, first running the syncs the app asked for as the system's sync manager would. */
    private BooleanSupplier synced(BooleanSupplier condition) {
        return () -> {
            // Requests are counted on the app's sync account under this authority.
            Account account = AccountAuthenticatorService.getSyncAccount();
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
            // Only a rise in the request count triggers a run, so each request runs at most once;
            // several requests made between polls run as one, using the status's extras.
            if (status != null && status.syncRequests > syncsRun) {
                syncsRun = status.syncRequests;
                // Runs the adapter synchronously on the test thread, with a new SyncResult each
                // time.
                new SyncAdapter(RuntimeEnvironment.getApplication(), true)
                        .onPerformSync(account, status.syncExtras, AUTHORITY, null, new SyncResult());
            }
            // The condition is read after the sync, in the same poll.
            return condition.getAsBoolean();
        };
    }

    /** Restarts the server from the seed plus {@code count} public videos newer than the seed's, the i-th with i views. */
    private void restartServerWithNewArticles(String bodyFormat, int count) throws Exception {
        JsonObject seed = AppRun.seed();
        for (int i = 1; i <= count; i++) {
            // Each added article is a deep copy of the first seed article, so it shares that
            // article's other fields but is a separate object.
            JsonObject a = seed.getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
            // Ids count up from 301; hoursAgo 20 - i makes a higher i newer, and viewCount i makes
            // it hotter; for example, i = 8 gives id 308, 12 hours old, with 8 views.
            a.addProperty("articleId", 300 + i);
            a.addProperty("body", String.format(bodyFormat, i));
            a.addProperty("hoursAgo", 20 - i);
            a.addProperty("viewCount", i);
            seed.getAsJsonArray("articles").add(a);
        }
        // The edited seed takes effect only in a new server, and the field is replaced so @After
        // stops that server.
        server.stop();
        server = AppRun.startServer(seed);
    }

    /** The article texts the fragment's list holds, in list order. */
    private static List<String> bodies(Fragment tab, int listId) {
        List<String> out = new ArrayList<>();
        // A missing view, a missing list or another adapter type all give an empty list, so waits
        // can poll from the start.
        RecyclerView list = tab.getView() == null ? null : tab.getView().findViewById(listId);
        if (list != null && list.getAdapter() instanceof ArticleAdapter) {
            List<Article> articles = ((ArticleAdapter) list.getAdapter()).getArticleList();
            // A null article list counts as empty.
            for (Article article : articles == null ? new ArrayList<Article>() : articles) {
                out.add(article.articleBody);
            }
        }
        return out;
    }

    private static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
        // Only fragments of the activity's own support manager are searched, and the first of the
        // type is returned.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Texts of every TextView under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped; hidden views are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
