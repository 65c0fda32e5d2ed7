/*
 * Robolectric tests that drive the app's challenge screens against a StubServer started fresh for
 * every test. Each test logs a seeded account in, launches the app, and walks from Discover's "All
 * challenge" entry to a challenge's intro, its videos, picks and materials. It then checks both
 * what the screens show and what the server's State recorded. The helpers below find views by
 * their text, search fragment trees, read adapter data rather than bound rows, and repeat every
 * check through waitFor. Teardown clears dialogs and tracked activities before clearing the server
 * property and stopping the server.
 */
package com.syteno.android.alive;

import static com.syteno.android.alive.AppRun.visibleTexts;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.syteno.android.alive.network.OkHttpClientFactory;
import com.syteno.android.alive.pod.material.MaterialPersistent;
import com.syteno.android.alive.pod.material.model.Material;
import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.studio.model.UploadEntry;
import com.syteno.android.alive.studio.ui.activity.MediaGalleryActivity;
import com.syteno.android.alive.ui.activity.AllChallengeActivity;
import com.syteno.android.alive.ui.activity.ChallengeIntroActivity;
import com.syteno.android.alive.ui.activity.ChallengeVideoListActivity;
import com.syteno.android.alive.ui.activity.MaterialPictureActivity;
import com.syteno.android.alive.ui.activity.MyPickActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;
import com.syteno.android.alive.ui.dialog.HowPickDialog;
import com.syteno.android.alive.ui.dialog.PickDialog;
import com.syteno.android.alive.ui.fragment.DiscoveryFragment;
import com.syteno.android.alive.ui.fragment.ForyouFragment;
import com.syteno.android.alive.ui.fragment.ListFragment;
import com.syteno.android.alive.ui.fragment.MoodsFragment;
import com.syteno.android.alive.ui.widget.PickLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** Challenges from Discover's "All challenge", their intro, videos, materials and picks. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Replaced for every test by startServer, and once more inside a test by
     * restartWithOlderEntries.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The base URL is published through the system property that OkHttpClientFactory names. It
        // is set before any activity is launched in the test.
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // A shown BaseDialog keeps every later one from showing, and a tracked main screen skips the
        // log-in steps of the next start: in this process as in the app. Leave neither behind.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Idling lets the queued dismissals run before finishAll tears the activities down.
        shadowOf(Looper.getMainLooper()).idle();
        AppManager.getInstance().finishAll();
        // restartWithOlderEntries calls this method and then startServer, so all of this teardown
        // also runs in the middle of that test.
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void allChallengesAndTheIntroShowTheSeededChallenge() {
        Activity all = openAllChallenges("mina@example.com");
        assertEquals(AllChallengeActivity.class, all.getClass());
        // Both challenges come from the seed.
        waitFor(() -> visibleTexts(all).contains("Sunset Dance") && visibleTexts(all).contains("Cat Tricks"));
        // The my-pick entry stays hidden for an account without picks.
        // myPicksListsAPickAndDeletingRemovesIt seeds a pick and expects it visible.
        assertEquals(View.GONE, all.findViewById(R.id.rv_my_pick).getVisibility());

        Activity intro = open(all, "Sunset Dance");
        assertEquals(ChallengeIntroActivity.class, intro.getClass());
        waitFor(() -> visibleTexts(intro).contains("Dance while the sun goes down."));
        RecyclerView moods = fragment(intro, MoodsFragment.class).getView().findViewById(R.id.recycler_view);
        // The moods tab of this challenge holds two articles, which openVideo also relies on.
        waitFor(() -> moods.getAdapter().getItemCount() == 2);
    }

    @Test
    public void joiningOpensTheStudioForTheChallenge() {
        Activity intro = openIntro("sora@example.com");
        // The read permission is granted before the join tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        intro.findViewById(R.id.btn_join).performClick();

        // The intent is taken from Robolectric's queue of started activities without creating the
        // activity, so the checks run on its extras.
        Intent studio = nextStarted();
        assertEquals(MediaGalleryActivity.class.getName(), studio.getComponent().getClassName());
        // The extra carries only an id, and the entry is looked up by it. The intro opened is
        // Sunset Dance, expected here as challenge id 1.
        UploadEntry entry = UploadEntry.getUploadEntry(studio.getStringExtra("extra_upload_entry_id"));
        assertTrue(entry.isChallenge);
        assertEquals(1, entry.challengeId);
    }

    @Test
    public void aFeedChallengeCardOpensTheChallengesVideos() {
        AppRun.logIn(server.state(), "mina@example.com");
        Activity main = AppRun.launch();
        String card = main.getString(R.string.card_challenge_title, "Sunset Dance");
        RecyclerView feed = fragment(main, ForyouFragment.class).getView().findViewById(R.id.recycler_view);
        // The scroll is repeated on every attempt because the feed's rows may arrive only after
        // the first tries.
        waitFor(() -> {
            feed.scrollToPosition(2);
            return find(main.getWindow().getDecorView(), card) != null;
        });
        Activity list = open(main, card);
        assertEquals(ChallengeVideoListActivity.class, list.getClass());
        // The comparison is on the exact order of the adapter's data, not just on the members.
        waitFor(() -> ids(list.findViewById(R.id.rv_video)).equals(Arrays.asList("105", "104")));
    }

    @Test
    public void aRankedVideoOpensAmongItsNeighboursAndThePagerLoadsBothWays() throws Exception {
        // With twenty extra entries the ranking holds the two seeded articles plus 301 to 320,
        // which gives the 22 awaited below.
        restartWithOlderEntries(20);
        Activity intro = openIntro("mina@example.com");
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView ranking = fragment(intro, ListFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> ids(ranking).size() == 22);
        ranking.scrollToPosition(16);
        // After scrolling to position 16, the test expects article 315 as the first bound row.
        waitFor(() -> ranking.getChildCount() > 0 && item(ranking, 0).articleId.equals("315"));
        ranking.getChildAt(0).performClick();
        Activity list = AppRun.follow(intro);

        RecyclerView videos = list.findViewById(R.id.rv_video);
        // The video list opens on a window of ten around 315, that is range(310, 319) with both
        // ends included.
        waitFor(() -> ids(videos).equals(range(310, 319)));
        videos.scrollToPosition(0);
        // Scrolling to the top must prepend 301 to 309 and the seeded 104. The expected list is
        // mutated in place, and each lambda reads it when it runs.
        List<String> earlier = range(301, 319);
        earlier.add(0, "104");
        waitFor(() -> ids(videos).equals(earlier));
        // At this point the list holds 20 ids (104 plus 301 to 319), so 19 is the last index.
        // Scrolling there must append 320.
        videos.scrollToPosition(earlier.size() - 1);
        earlier.add("320");
        waitFor(() -> ids(videos).equals(earlier));
    }

    @Test
    public void aPickSpendsOneAndTheServersRefusalShowsWhenNoneAreLeft() {
        Activity list = openVideo(openIntro("mina@example.com"), "104");
        assertEquals(ChallengeVideoListActivity.class, list.getClass());
        RecyclerView videos = list.findViewById(R.id.rv_video);
        PickLayout pick = pickLayout(videos, "104");
        pick.performClick();
        waitFor(() -> server.state().picks().size() == 1);
        State.Account mina = server.state().accountByEmail("mina@example.com");
        // The account has 2 picks left after spending one.
        assertEquals(2, mina.surplusPickNum);
        waitFor(() -> texts(pick).contains("2 picks left") && item(videos, "104").pickNum == 1);

        // Tapping the picks-left text opens the HowPickDialog read below.
        pick.findViewById(R.id.tv_left_pick).performClick();
        HowPickDialog how = (HowPickDialog) ShadowDialog.getLatestDialog();
        RecyclerView methods = how.findViewById(R.id.recycler_view);
        waitFor(() -> methods.getAdapter().getItemCount() == 2 && methods.getChildCount() == 2);   // both rows on screen at once
        assertTrue(texts(methods).containsAll(Arrays.asList("3 picks every day", "Share a challenge video to get more picks")));
        how.dismiss();

        // The account object belongs to the server's shared state, so this write is made holding
        // that state's monitor.
        synchronized (server.state()) {
            mina.surplusPickNum = 0;
        }
        PickLayout other = pickLayout(videos, "105");
        other.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        // Refusal: the dialog shows the server's message, the server still has only the first
        // pick, and 105 stays unpicked.
        waitFor(() -> texts(refused.findViewById(R.id.tv_content)).contains("Share a challenge video to get more picks"));
        assertEquals(1, server.state().picks().size());
        assertEquals(0, item(videos, "105").doIPickedIt);
    }

    @Test
    public void myPicksListsAPickAndDeletingRemovesIt() {
        // The pick is seeded before navigating, so the All challenge screen shows the my-pick
        // entry.
        server.state().addPick(server.state().accountByEmail("mina@example.com").userKey, 104);
        Activity all = openAllChallenges("mina@example.com");
        waitFor(() -> visibleTexts(all).contains("Sunset Dance"));
        assertEquals(View.VISIBLE, all.findViewById(R.id.rv_my_pick).getVisibility());
        all.findViewById(R.id.rv_my_pick).performClick();
        Activity mine = AppRun.follow(all);
        assertEquals(MyPickActivity.class, mine.getClass());
        waitFor(() -> visibleTexts(mine).contains("Sunset Dance") && visibleTexts(mine).contains("Jun"));

        SwipeMenuRecyclerView picks = mine.findViewById(R.id.recycler_view);
        // Opens the swipe menu of the row at adapter position 0, which is the only pick.
        picks.smoothOpenRightMenu(0);
        SwipeMenuLayout row = (SwipeMenuLayout) picks.getChildAt(0);
        // The menu slides open as the row is drawn; computeScroll stands in for the frames.
        waitFor(() -> {
            row.computeScroll();
            return row.isMenuOpen();
        });
        // The delete action is found by its label, so it changes if the string resource does.
        open(mine, mine.getString(R.string.option_delete));
        waitFor(() -> server.state().picks().isEmpty());
        assertEquals(0, picks.getAdapter().getItemCount());
    }

    @Test
    public void aMaterialDownloadsIntoTheMaterialBox() {
        Activity intro = openIntro("sora@example.com");
        RecyclerView materials = intro.findViewById(R.id.rv_material);
        // The intro lists two materials; the first one tapped is expected to be served as
        // /files/materials/12.png.
        waitFor(() -> materials.getChildCount() == 2);
        materials.getChildAt(0).performClick();
        Activity picture = AppRun.follow(intro);
        assertEquals(MaterialPictureActivity.class, picture.getClass());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.findViewById(R.id.btn_download).performClick();
        String url = server.baseUrl() + "/files/materials/12.png";
        // The material store records the download by its URL. The test waits for status 1 and then
        // compares the saved file's size with the bytes the server holds.
        waitFor(() -> MaterialPersistent.INSTANCE.getMaterial(url) != null && MaterialPersistent.INSTANCE.getMaterial(url).status == 1);
        Material stored = MaterialPersistent.INSTANCE.getMaterial(url);
        assertEquals(server.state().file("/files/materials/12.png").bytes.length, new File(stored.localPath).length());
    }

    /** Restarts the server with {@code count} older entries of jun in the running challenge (ids 301…). */
    private void restartWithOlderEntries(int count) throws Exception {
        // The seed is read from a path relative to the working directory of the test run.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonArray articles = seed.getAsJsonArray("articles");
        for (int i = 1; i <= count; i++) {
            // Each copy starts from the fourth seeded article. With i = 1 the copy becomes article
            // 301, 101 hours old, and with i = 20 it becomes 320, 120 hours old.
            JsonObject entry = articles.get(3).getAsJsonObject().deepCopy();
            entry.addProperty("articleId", 300 + i);
            entry.addProperty("hoursAgo", 100 + i);
            articles.add(entry);
        }
        // The edited seed goes into a temporary file because the server takes its seed by path
        // through State.SEED_PROPERTY.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Stopping first finishes activities and frees the old server before the new one starts.
        stopServer();
        System.setProperty(State.SEED_PROPERTY, file.toString());
        try {
            startServer();
        } finally {
            // Cleared in finally, so later tests start from the default seed even if startServer
            // throws.
            System.clearProperty(State.SEED_PROPERTY);
        }
    }

    /**
     * Reads the adapter's full data, including rows not bound to a view. It casts to
     * RecyclerArrayAdapter, so lists with another adapter throw.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object article : ((RecyclerArrayAdapter<?>) list.getAdapter()).getAllData()) {
            ids.add(((ArticleDO) article).articleId);
        }
        return ids;
    }

    /**
     * Both ends are included: range(310, 319) gives ten ids.
     */
    private static List<String> range(int first, int last) {
        List<String> ids = new ArrayList<>();
        for (int id = first; id <= last; id++) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    // ---- the way there: Discover's "All challenge", a challenge's intro, a video of its moods tab ----

    private Activity openAllChallenges(String email) {
        // Logging in comes before launch, so the app starts as that account.
        AppRun.logIn(server.state(), email);
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.alive_main_entry_view_pager)).setCurrentItem(2);
        RecyclerView discover = fragment(main, DiscoveryFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> discover.getAdapter() != null && discover.getAdapter().getItemCount() > 0);
        // RecyclerView.findViewById searches only bound rows, so the list is scrolled one position
        // further per pass until the "all" header is bound.
        for (int i = 0; discover.findViewById(R.id.tv_all) == null; i++) {
            int position = i;
            discover.scrollToPosition(position);
            waitFor(() -> true);
        }
        // An AppAlertDialog shown over Discover is dismissed before the tap.
        if (ShadowDialog.getLatestDialog() instanceof AppAlertDialog) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        discover.findViewById(R.id.tv_all).performClick();
        return AppRun.follow(main);
    }

    private Activity openIntro(String email) {
        Activity all = openAllChallenges(email);
        waitFor(() -> visibleTexts(all).contains("Sunset Dance"));
        Activity intro = open(all, "Sunset Dance");
        waitFor(() -> visibleTexts(intro).contains("Dance while the sun goes down."));
        return intro;
    }

    private Activity openVideo(Activity intro, String articleId) {
        RecyclerView moods = fragment(intro, MoodsFragment.class).getView().findViewById(R.id.recycler_view);
        // Both mood rows must be bound before the loop compares their articles.
        waitFor(() -> moods.getChildCount() == 2);
        for (int i = 0; i < moods.getChildCount(); i++) {
            if (item(moods, i).articleId.equals(articleId)) {
                moods.getChildAt(i).performClick();
            }
        }
        // Follows whatever the row tap started; the result is checked by the caller.
        return AppRun.follow(intro);
    }

    /** Taps the view showing the text, or the nearest ancestor that takes taps, and follows what it starts. */
    private static Activity open(Activity from, String text) {
        // A text that is not on screen leaves view null, and the loop then throws.
        View view = find(from.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return AppRun.follow(from);
    }

    /**
     * Depth-first in child order, so the first visible match wins. contentEquals also matches
     * styled CharSequence text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the video pager to the article and gives its pick button. */
    private static PickLayout pickLayout(RecyclerView videos, String articleId) {
        // Waits for the article in the adapter's data, scrolls to its index, then polls the bound
        // rows until that row is bound.
        waitFor(() -> ids(videos).contains(articleId));
        videos.scrollToPosition(ids(videos).indexOf(articleId));
        List<PickLayout> found = new ArrayList<>();
        waitFor(() -> {
            for (int i = 0; i < videos.getChildCount(); i++) {
                if (item(videos, i).articleId.equals(articleId)) {
                    // Only rows whose adapter item matches are kept, and the wait ends at the
                    // first one found.
                    found.add(videos.getChildAt(i).findViewById(R.id.pick_layout));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static ArticleDO item(RecyclerView list, int child) {
        // Maps the child index to its adapter position, since the two differ once the list has
        // scrolled.
        int position = list.getChildAdapterPosition(list.getChildAt(child));
        return (ArticleDO) ((RecyclerArrayAdapter<?>) list.getAdapter()).getItem(position);
    }

    private static ArticleDO item(RecyclerView list, String articleId) {
        for (Object article : ((RecyclerArrayAdapter<?>) list.getAdapter()).getAllData()) {
            if (((ArticleDO) article).articleId.equals(articleId)) {
                return (ArticleDO) article;
            }
        }
        // A missing article fails the test instead of returning null.
        throw new AssertionError("no article " + articleId);
    }

    /**
     * Unlike find, this has no isShown check, so hidden texts are included too.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Each call takes the intent off Robolectric's queue, so only the first intent found
            // is returned.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        return started.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // collect runs on every attempt and may append the same fragment again, but found.get(0)
        // stays the first one found. The wait also needs its view created.
        waitFor(() -> {
            collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type, found);
            return !found.isEmpty() && found.get(0).getView() != null;
        });
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                found.add((T) f);
            }
            collect(f.getChildFragmentManager().getFragments(), type, found);
        }
    }
}
