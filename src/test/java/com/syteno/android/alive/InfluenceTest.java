/*
 * Drives the app under Robolectric against a fresh StubServer per test and checks what the power
 * ranking, the level-up dialogs, the task cards and the ACN screens show. It reaches them through
 * the achievement screen or the profile's ACN button. Each test logs an account in on the server
 * state, launches the app, closes the start announcement, and then follows each tap's started
 * activity with AppRun.follow; dialogs are read through ShadowDialog. A test that needs other data
 * edits a copy of AppRun.seed() and replaces the server, which the @After method then stops. The
 * static helpers read views by id or walk the view tree, and they return null or an empty list
 * until views exist, so waitFor can poll them.
 */
package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syteno.android.alive.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.syteno.android.alive.network.OkHttpClientFactory;
import com.torlelor.biz.model.BaseInfo;
import com.syteno.android.alive.ui.activity.ACNAwardActivity;
import com.syteno.android.alive.ui.activity.ACNDetailActivity;
import com.syteno.android.alive.ui.activity.ACNRewardActivity;
import com.syteno.android.alive.ui.activity.AchievementActivity;
import com.syteno.android.alive.ui.activity.ChallengeIntroActivity;
import com.syteno.android.alive.ui.activity.InfluenceActivity;
import com.syteno.android.alive.ui.activity.MyInfluenceActivity;
import com.syteno.android.alive.ui.activity.OtherInfluenceActivity;
import com.syteno.android.alive.ui.dialog.AppAlertDialog;
import com.syteno.android.alive.ui.dialog.CardDialog;
import com.syteno.android.alive.ui.dialog.MyAcnDialog;
import com.syteno.android.alive.ui.dialog.PowerUpgradeDialog;
import com.syteno.android.alive.ui.widget.InfluenceRankLayout;
import com.syteno.android.alive.ui.widget.MySwitchButton;
import com.syteno.android.alive.ui.widget.RisingRankLayout;
import com.syteno.android.alive.util.TtcUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** From the main screen's achievement button: power ranking, power levels, cards and ads, ACN rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class InfluenceTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test gives each test the seed's state, untouched by earlier tests.
        server = StubServer.start();
        // Publishes the server's base URL under the property OkHttpClientFactory names; every test
        // launches the app only after this setup.
        System.setProperty(OkHttpClientFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The BaseInfo singleton outlives each test in this JVM, so the wallet address the reward
        // test sets is reset here instead of carrying into the next test.
        BaseInfo.getInstance().setWalletAddress("");
        System.clearProperty(OkHttpClientFactory.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void rankingOrdersAccountsByPowerAndRisingByPowerGained() {
        // Logged in as the account that the assertions below expect first in the power ranking.
        Activity achievement = openAchievements("mina@example.com");
        // The list container opens the full ranking.
        achievement.findViewById(R.id.fl_list_container_root).performClick();
        Activity influence = AppRun.follow(achievement);
        assertEquals(InfluenceActivity.class, influence.getClass());

        // Found by type with a depth-first walk of the window's views; the name fields are then
        // read inside it.
        View top = find(influence.getWindow().getDecorView(), InfluenceRankLayout.class);
        // The names load asynchronously, and text returns null until then, so the condition is
        // simply false while waiting.
        waitFor(() -> "Mina".equals(text(top, R.id.tv_1_name)));
        assertEquals(Arrays.asList("Mina", "Jun"), Arrays.asList(text(top, R.id.tv_1_name), text(top, R.id.tv_2_name)));
        // The seed ranks two accounts by power here, so the third podium slot's container is GONE
        // rather than shown empty.
        assertEquals(View.GONE, top.findViewById(R.id.ll3_container).getVisibility());

        ((ViewPager) influence.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The rising tab's layout may not exist right after the page switch, so the condition
        // first checks that it exists, and it is looked up again on each poll.
        waitFor(() -> find(influence.getWindow().getDecorView(), RisingRankLayout.class) != null
                && "Jun".equals(text(find(influence.getWindow().getDecorView(), RisingRankLayout.class), R.id.tv_1_name)));
        View rising = find(influence.getWindow().getDecorView(), RisingRankLayout.class);
        // Rising orders by power gained, so its first place differs from the power ranking's first
        // place.
        assertEquals(Arrays.asList("Jun", "Mina", "Sora"),
                Arrays.asList(text(rising, R.id.tv_1_name), text(rising, R.id.tv_2_name), text(rising, R.id.tv_3_name)));
    }

    @Test
    public void aLevelReachedWithAnACNGiftShowsTheGift() {
        // Adding a followed account on the server state before login meets the follow card's goal,
        // which makes the card claimable.
        server.state().account("jun00002").following.add("sora0003");
        Activity achievement = openAchievements("jun@example.com");
        // The level this claim crosses carries an ACN gift in the seed, so the gift dialog is
        // expected instead of the upgrade dialog.
        cardRow(achievement, "Follow 2 users").findViewById(R.id.tv_action).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAcnDialog);
        // The 10 is the gift of the seed's level; the next test sets levelUpAcn to 0 to get a
        // level without a gift.
        assertEquals("You received 10 ACN", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void receivingACardPastALevelShowsTheUpgradeAndThenMyPower() throws Exception {
        JsonObject seed = AppRun.seed();
        seed.getAsJsonObject("influence").addProperty("levelUpAcn", 0);   // a level without a gift
        // The server builds its state from the seed when it starts, so the edited seed needs a new
        // server; the field is replaced so @After stops the new one.
        server.stop();
        server = AppRun.startServer(seed);
        // Done on the new server's state, because the stopped server's state is discarded with it.
        server.state().account("jun00002").following.add("sora0003");
        Activity achievement = openAchievements("jun@example.com");
        View card = cardRow(achievement, "Follow 2 users");
        // Before the claim, a met goal shows Claim as the card's action.
        assertEquals("Claim", text(card, R.id.tv_action));

        card.findViewById(R.id.tv_action).performClick();

        // With levelUpAcn 0 the level brings no gift, so the upgrade dialog shows instead of
        // MyAcnDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PowerUpgradeDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The dialog's texts are gathered from its whole view tree, hidden ones included, and the
        // list doubles as the failure message.
        assertTrue(texts(upgrade.getWindow().getDecorView()).toString(),
                texts(upgrade.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Rising")));
        // The more button leaves the dialog for the account's own power page.
        upgrade.findViewById(R.id.tv_more).performClick();
        Activity mine = AppRun.follow(achievement);
        assertEquals(MyInfluenceActivity.class, mine.getClass());
        // The page loads the power asynchronously, so the rank text is polled until it holds the
        // expected value.
        waitFor(() -> "320".equals(text(mine.getWindow().getDecorView(), R.id.tv_rank)));
    }

    @Test
    public void anotherUsersPowerShowsThePrivilegesOfTheLevelsReached() {
        // Logged in as an account that is not first in the ranking, so tapping first place opens
        // someone else's profile.
        Activity achievement = openAchievements("jun@example.com");
        achievement.findViewById(R.id.fl_list_container_root).performClick();
        Activity influence = AppRun.follow(achievement);
        View top = find(influence.getWindow().getDecorView(), InfluenceRankLayout.class);
        waitFor(() -> "Mina".equals(text(top, R.id.tv_1_name)));
        top.findViewById(R.id.tv_1_name).performClick();
        Activity profile = AppRun.follow(influence);
        // The profile's power count is also the tap target for the other user's power page, and it
        // is tapped only after it has loaded.
        waitFor(() -> "350".equals(text(profile.getWindow().getDecorView(), R.id.user_profile_entry_header_power_count)));
        profile.findViewById(R.id.user_profile_entry_header_power_count).performClick();
        Activity other = AppRun.follow(profile);
        assertEquals(OtherInfluenceActivity.class, other.getClass());

        // Waiting for one listed privilege means the level data has arrived before the full list
        // is read.
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("Rising stickers"));
        List<String> shown = texts(other.getWindow().getDecorView());
        // The check pairs a privilege that must show with one that must not.
        assertTrue(shown.toString(), shown.contains("Level badge") && !shown.contains("Spotlight"));
    }

    @Test
    public void acnFromMyProfileShowsTheAwardWithTheAccountsEarnings() {
        // No wallet address is set here, and the same ACN button leads to the award screen, unlike
        // in the reward test.
        Activity main = launch("mina@example.com");
        main.findViewById(R.id.iv_profile).performClick();
        Activity profile = AppRun.follow(main);
        profile.findViewById(R.id.fragment_user_profile_entry_acn_button).performClick();
        Activity award = AppRun.follow(profile);
        assertEquals(ACNAwardActivity.class, award.getClass());
        // The earnings arrive asynchronously, so the value is polled before the title is checked.
        waitFor(() -> "13".equals(text(award.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("ACN earned", text(award.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void acnRewardShowsYesterdaysRewardAndItsSwitchTurnsTheNoticeOff() {
        // With a wallet address set before launch, the profile's ACN button opens the reward
        // screen instead of the award screen.
        BaseInfo.getInstance().setWalletAddress("0x5a1e");
        Activity main = launch("mina@example.com");
        main.findViewById(R.id.iv_profile).performClick();
        Activity profile = AppRun.follow(main);
        // The tap waits until the app has stored email state 1, so the button is pressed with that
        // state in place.
        waitFor(() -> PrefHelper.getInstance().getEmailState() == 1);
        profile.findViewById(R.id.fragment_user_profile_entry_acn_button).performClick();
        Activity reward = AppRun.follow(profile);
        assertEquals(ACNRewardActivity.class, reward.getClass());
        // The reward screen opens with an ACN introduction dialog, whose texts are compared with
        // the app's own strings.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAcnDialog);
        View intro = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(reward.getString(R.string.introduction_of_acn), text(intro, R.id.tv_title));
        assertEquals(reward.getString(R.string.my_acn_content), text(intro, R.id.tv_content));
        // Closing the introduction with its check button lets the screen behind it be driven.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        MySwitchButton notice = reward.findViewById(R.id.switch_button);
        // The switch shows the account's notice setting once it has loaded, and the seed has the
        // setting on.
        waitFor(notice::isChecked);
        // The float argument formats the same way as the app's value for yesterday's reward, so
        // the strings compare equal.
        assertEquals(reward.getString(R.string.yesterday_plus, 10f), text(reward.getWindow().getDecorView(), R.id.tv_detail));

        // Turning the switch off has to reach the server: the account's acnPush flag is polled
        // first, then the toast.
        notice.toggle();

        waitFor(() -> !server.state().account("mina0001").acnPush);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());   // the code's own success text

        // The reward detail row opens the detail list.
        reward.findViewById(R.id.reward_detail_root).performClick();
        assertEquals(ACNDetailActivity.class, AppRun.follow(reward).getClass());
    }

    @Test
    public void watchingTheRewardedAdCompletesTheAdCardWhoseRewardUnlocksStickers() {
        Activity achievement = openAchievements("mina@example.com");
        // The ad card starts with the watch action, not Claim.
        View card = cardRow(achievement, "Watch a video ad");
        assertEquals("Watch an ad", text(card, R.id.tv_action));

        card.findViewById(R.id.tv_action).performClick();

        // Waits for the stub server to record command 10507 after the watch tap, then for the card
        // to turn to Claim.
        waitFor(() -> server.state().commandsServed().contains(10507));
        // The row is looked up again on each poll and before the tap, because the list may rebind
        // its rows when the card updates, and an earlier View could then hold another card.
        waitFor(() -> "Claim".equals(text(cardRow(achievement, "Watch a video ad"), R.id.tv_action)));
        cardRow(achievement, "Watch a video ad").findViewById(R.id.tv_action).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CardDialog);
        Dialog unlocked = ShadowDialog.getLatestDialog();
        // The unlocked sticker set's name is the dialog's title.
        assertEquals("Basic", text(unlocked.getWindow().getDecorView(), R.id.tv_title));
        unlocked.findViewById(R.id.tv_ok).performClick();
        // Runs the work the dismissal posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChallengeCardOpensTheChallengeItNames() {
        // Logged in as the account whose cards include the challenge card.
        Activity achievement = openAchievements("sora@example.com");
        View card = cardRow(achievement, "Join the Sunset Dance challenge");
        assertEquals("Join", text(card, R.id.tv_action));

        card.findViewById(R.id.tv_action).performClick();

        // The started activity is read from the application's shadow instead of being followed;
        // only its target class and its challenge id extra are checked, and a missing extra would
        // read as the default 0.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChallengeIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("arg_challenge_id", 0));
    }

    @Test
    public void acnDetailListsTheAccountsRewards() {
        Activity achievement = openAchievements("mina@example.com");
        // The reference is taken before the card has loaded; waitFor then polls until the card is
        // shown with its title.
        View shownCard = achievement.findViewById(R.id.acn_card_0);   // the server's ACN earned card
        waitFor(() -> shownCard.isShown() && "ACN earned".equals(text(shownCard, R.id.tv_title2)));
        // The tap target is the card's container, not the inner view checked above.
        achievement.findViewById(R.id.view_acn_card).performClick();
        Activity detail = AppRun.follow(achievement);
        assertEquals(ACNDetailActivity.class, detail.getClass());

        RecyclerView list = detail.findViewById(R.id.rv_acn_details);
        // The seed has two rewards for this account, and the count is polled before the rows are
        // read.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = texts(list);
        // The rows' texts are compared by position in layout order.
        assertTrue(rows.toString(), rows.indexOf("Daily reward") < rows.indexOf("Level up"));
        assertTrue(rows.toString(), rows.contains("10"));
    }

    @Test
    public void acnEstimateCardShowsTheEstimateInDollars() throws Exception {
        JsonObject seed = AppRun.seed();
        seed.getAsJsonObject("acn").getAsJsonObject("acnEarn").remove("buttonText");   // the estimate card is shown
        // Adds a reward of 7 ACN, two hours old, for this account; that is the amount the estimate
        // card is expected to show.
        seed.getAsJsonObject("influence").getAsJsonArray("acnRewards").add(JsonParser.parseString(
                "{\"userKey\": \"mina0001\", \"addACN\": 7, \"title\": \"Daily reward\","
                        + " \"description\": \"For the views of your videos.\", \"icon\": \"acn/daily.png\", \"hoursAgo\": 2}"));
        server.stop();
        server = AppRun.startServer(seed);
        Activity achievement = openAchievements("mina@example.com");
        View card = achievement.findViewById(R.id.acn_card_x);
        waitFor(() -> card.isShown() && "Today's estimate".equals(text(card, R.id.tv_title3)));
        assertEquals("7", text(card, R.id.tv_money3));
        // The dollar text is the app's acn_dollar string formatted with TtcUtil.ratio() times 7;
        // for example, a ratio of 0.5 would give 3.5.
        assertEquals(achievement.getString(R.string.acn_dollar, TtcUtil.ratio() * 7), text(card, R.id.tv_dollar3));
    }

    /** Logs the account in, starts the app and taps the main screen's achievement button; its cards are shown. */
    private Activity openAchievements(String email) {
        // The launch logs the account in first, so a caller starts its test with this call.
        Activity main = launch(email);
        main.findViewById(R.id.iv_achievement).performClick();
        Activity achievement = AppRun.follow(main);
        assertEquals(AchievementActivity.class, achievement.getClass());
        RecyclerView cards = achievement.findViewById(R.id.recycler_view);
        // The adapter may still be null before the first load, and more than one item means the
        // cards have arrived.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1);
        return achievement;
    }

    /** Logs the account in and starts the app; the main screen's announcement is closed as a user does. */
    private Activity launch(String email) {
        // The login goes into the server state before launch, so the app starts logged in.
        AppRun.logIn(server.state(), email);
        Activity main = AppRun.launch();
        // The announcement dialog appears after launch and is dismissed, so later dialog checks
        // see the test's own dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppAlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    /** The shown card row with the given title. */
    private static View cardRow(Activity achievement, String title) {
        // Only rows the RecyclerView has laid out are its children, so a card below the screen is
        // not found; the tall-screen qualifier on the class lets more rows lay out.
        RecyclerView cards = achievement.findViewById(R.id.recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (title.equals(text(cards.getChildAt(i), R.id.tv_title))) {
                return cards.getChildAt(i);
            }
        }
        // The failure lists every text in the list, showing which cards were there.
        throw new AssertionError("no card " + title + " in " + texts(cards));
    }

    private static String text(View root, int id) {
        // Null-safe, so conditions can poll before the root or the view exists.
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static View find(View view, Class<? extends View> type) {
        // Pre-order and depth-first: the view itself, then each child in index order; the first
        // match wins.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Texts of every TextView under the view, shown or not, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Empty texts are skipped, so blank fields do not pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
