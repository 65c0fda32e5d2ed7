/*
 * Static helpers that build an explicit intent for one of the app's screens, put that screen's
 * arguments into extras under string keys, and start it from the caller's context. Each key here
 * must match exactly the key the target activity reads back, so renaming one side alone leaves the
 * screen without that value. Shorter overloads fill in defaults and forward to a fuller version,
 * and every helper that shows a web page goes through toWeb. The class keeps no state, and every
 * method starts its activities at once and returns nothing.
 */
package com.syteno.android.alive.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.influence.InfluenceUserInfo;
import com.syteno.android.alive.ui.activity.ACNAwardActivity;
import com.syteno.android.alive.ui.activity.ACNDetailActivity;
import com.syteno.android.alive.ui.activity.ACNRewardActivity;
import com.syteno.android.alive.ui.activity.AchievementActivity;
import com.syteno.android.alive.ui.activity.AdFileUploadingActivity;
import com.syteno.android.alive.ui.activity.AllChallengeActivity;
import com.syteno.android.alive.ui.activity.ChallengeIntroActivity;
import com.syteno.android.alive.ui.activity.ChallengeVideoListActivity;
import com.syteno.android.alive.ui.activity.EmailActivity;
import com.syteno.android.alive.ui.activity.EmailProveActivity;
import com.syteno.android.alive.ui.activity.FeedbackActivity;
import com.syteno.android.alive.ui.activity.InfluenceActivity;
import com.syteno.android.alive.ui.activity.InfluenceIntroduceActivity;
import com.syteno.android.alive.ui.activity.InfluenceRankRuleActivity;
import com.syteno.android.alive.ui.activity.MaterialPictureActivity;
import com.syteno.android.alive.ui.activity.MaterialVideoActivity;
import com.syteno.android.alive.ui.activity.MyInfluenceActivity;
import com.syteno.android.alive.ui.activity.MyNotificationActivity;
import com.syteno.android.alive.ui.activity.MyPickActivity;
import com.syteno.android.alive.ui.activity.MyProfileActivity;
import com.syteno.android.alive.ui.activity.NewCommentActivity;
import com.syteno.android.alive.ui.activity.OtherInfluenceActivity;
import com.syteno.android.alive.ui.activity.TagActivity;
import com.syteno.android.alive.ui.activity.WebViewActivity;
import com.syteno.android.alive.ui.activity.WeeklyActivity;
import com.syteno.android.alive.util.AcnUtil;

import java.util.ArrayList;
import java.util.List;

public class Intents {
    public static final int DEFAULT_REQUEST_CODE = 1;

    /**
     * Private, so the award and reward screens are reached only through gotoACN, which decides
     * between them.
     */
    private static void toACNAward(Context context) {
        context.startActivity(new Intent(context, ACNAwardActivity.class));
    }

    private static void toACNReward(Context context) {
        context.startActivity(new Intent(context, ACNRewardActivity.class));
    }

    /**
     * Picks the screen by AcnUtil.acnMeet(): true opens ACNRewardActivity, false opens
     * ACNAwardActivity, so callers never choose the screen themselves.
     */
    public static void gotoACN(Context context) {
        if (AcnUtil.acnMeet()) {
            toACNReward(context);
        } else {
            toACNAward(context);
        }
    }

    public static void toACNDetail(Context context) {
        context.startActivity(new Intent(context, ACNDetailActivity.class));
    }

    /**
     * Opens the ACN introduction page in WebViewActivity through toWeb, with its title taken from
     * a string resource, so the context must be able to resolve the app's resources.
     */
    public static void toACNIntroDetail(Context context) {
        toWeb(
                context,
                "http://www.app.example/html/acnDetails",
                context.getString(R.string.introduction_of_acn)
        );
    }

    /**
     * Defaults expand to true, so this overload always asks AchievementActivity to open expanded.
     */
    public static void toAchievement(Context context) {
        toAchievement(context, true);
    }

    /**
     * AchievementActivity reads the flag back under "extra_expand".
     */
    public static void toAchievement(Context context, boolean expand) {
        Intent i = new Intent(context, AchievementActivity.class);
        i.putExtra("extra_expand", expand);
        context.startActivity(i);
    }

    /**
     * Starts two activities as one back stack: AdFileUploadingActivity ends up on top and
     * MyNotificationActivity sits beneath it with studio true and ad false, so pressing Back from
     * the upload screen lands on the notification screen. CLEAR_TOP on the first intent closes any
     * activities above an existing MyNotificationActivity in the task.
     */
    public static void toAdUpload(Context context) {
        Intent intent = new Intent(context, MyNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("studio", true);
        intent.putExtra("ad", false);
        context.startActivities(new Intent[]{intent, new Intent(context, AdFileUploadingActivity.class)});
    }

    public static void toAllChallenge(Context context) {
        context.startActivity(new Intent(context, AllChallengeActivity.class));
    }

    /**
     * Defaults order to 0 and forwards to the three-argument version.
     */
    public static void toChallengeIntro(Context context, int challengeId) {
        toChallengeIntro(context, challengeId, 0);
    }

    /**
     * ChallengeIntroActivity reads "arg_challenge_id" and "arg_order".
     */
    public static void toChallengeIntro(Context context, int challengeId, int order) {
        Intent intent = new Intent(context, ChallengeIntroActivity.class);
        intent.putExtra("arg_challenge_id", challengeId);
        intent.putExtra("arg_order", order);
        context.startActivity(intent);
    }

    /**
     * This is the fullest of the ChallengeVideoListActivity overloads and the only one that sets
     * "arg_bottom". Note that hot is stored under "arg_about". The other overloads differ only in
     * which extras they leave out, and a missing extra falls back to whatever default the activity
     * uses when reading it.
     */
    public static void toChallengeVideoList(Context context, boolean mine, boolean bottom,
                                            int challengeId, boolean hot,
                                            int articleId, String name) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_article_id", articleId);
        i.putExtra("arg_challenge_name", name);
        i.putExtra("arg_self", mine);
        i.putExtra("arg_about", hot);
        i.putExtra("arg_bottom", bottom);
        context.startActivity(i);
    }

    /**
     * Same as the fuller overload but without "arg_bottom".
     */
    public static void toChallengeVideoList(Context context, boolean mine, int challengeId,
                                            boolean hot, int articleId, String name) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_article_id", articleId);
        i.putExtra("arg_challenge_name", name);
        i.putExtra("arg_self", mine);
        i.putExtra("arg_about", hot);
        context.startActivity(i);
    }

    /**
     * selfOnly goes under the same "arg_self" key as mine in the other overloads; "arg_about" and
     * "arg_bottom" are left unset.
     */
    public static void toChallengeVideoList(Context context, boolean selfOnly, int challengeId, int articleId, String name) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_article_id", articleId);
        i.putExtra("arg_challenge_name", name);
        i.putExtra("arg_self", selfOnly);
        context.startActivity(i);
    }

    /**
     * Sets only the challenge, article and name, leaving every flag extra unset.
     */
    public static void toChallengeVideoList(Context context, int challengeId, int articleId, String name) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_article_id", articleId);
        i.putExtra("arg_challenge_name", name);
        context.startActivity(i);
    }

    /**
     * Sets hot under "arg_about" but leaves "arg_self" unset.
     */
    public static void toChallengeVideoList(Context context, int challengeId, boolean hot,
                                            int articleId, String name) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_article_id", articleId);
        i.putExtra("arg_challenge_name", name);
        i.putExtra("arg_about", hot);
        context.startActivity(i);
    }

    /**
     * The only overload that sets "arg_latest". The order in which the extras are put has no
     * effect.
     */
    public static void toChallengeVideoList(Context context, int challengeId, int articleId, String name, boolean latest) {
        Intent i = new Intent(context, ChallengeVideoListActivity.class);
        i.putExtra("arg_latest", latest);
        i.putExtra("arg_challenge_id", challengeId);
        i.putExtra("arg_challenge_name", name);
        i.putExtra("arg_article_id", articleId);
        context.startActivity(i);
    }

    /**
     * The string ids are parsed to ints before anything starts. albumId must be decimal integer
     * text, because null or non-numeric text makes parseInt throw NumberFormatException and no
     * screen opens. An empty or null commentId or rootId becomes 0, so a commentId of "" gives cid
     * 0 and "42" gives 42. The album id travels under the "article_id" key.
     */
    public static void toComment(Context context, String albumId, int sourceAi, String commentId,
                                 String rootId, boolean keyboard, int challengeId) {
        final int aid = Integer.parseInt(albumId);
        final int cid = TextUtils.isEmpty(commentId) ? 0 : Integer.parseInt(commentId);
        final int rid = TextUtils.isEmpty(rootId) ? 0 : Integer.parseInt(rootId);

        Intent intent = new Intent(context, NewCommentActivity.class);
        intent.putExtra("article_id", aid);
        intent.putExtra("comment_id", cid);
        intent.putExtra("root_id", rid);
        intent.putExtra("source_ai", sourceAi);
        intent.putExtra("keyboard", keyboard);
        intent.putExtra("challengeId", challengeId);
        context.startActivity(intent);
    }

    /**
     * Defaults keyboard to false and challengeId to 0.
     */
    public static void toComment(Context context, String albumId, int sourceAi, String commentId, String rootId) {
        toComment(context, albumId, sourceAi, commentId, rootId, false, 0);
    }

    /**
     * Passes a null rootId, which TextUtils.isEmpty turns into 0 in the full version.
     */
    public static void toComment(Context context, String albumId, int sourceAi, String commentId) {
        toComment(context, albumId, sourceAi, commentId, null);
    }

    public static void toEmail(Context context) {
        context.startActivity(new Intent(context, EmailActivity.class));
    }

    /**
     * CLEAR_TOP brings back an existing EmailProveActivity in the task and closes the screens
     * above it, instead of stacking a second copy.
     */
    public static void toEmailProve(Context context, String email) {
        Intent intent = new Intent(context, EmailProveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg_email", email);
        context.startActivity(intent);
    }

    /**
     * Same as toEmailProve but also sets "arg_d" to true.
     */
    public static void toEmailProveWithD(Context context, String email) {
        Intent intent = new Intent(context, EmailProveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg_d", true);
        intent.putExtra("arg_email", email);
        context.startActivity(intent);
    }

    public static void toFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * Opens a web page through toWeb with a title from the hot_intro string resource.
     */
    public static void toHeatIntroduce(Context context) {
        toWeb(
                context,
                "http://www.app.example/html/activity0409",
                context.getString(R.string.hot_intro)
        );
    }

    public static void toInfluence(Context context) {
        context.startActivity(new Intent(context, InfluenceActivity.class));
    }

    public static void toInfluenceIntroduce(Context context) {
        context.startActivity(new Intent(context, InfluenceIntroduceActivity.class));
    }

    public static void toInfluenceRankRule(Context context) {
        context.startActivity(new Intent(context, InfluenceRankRuleActivity.class));
    }

    public static void toMaterialPicture(Context context, int challengeId, boolean isEnd, int mId,
                                         int resourceType, String picUrl) {
        Intent i = new Intent(context, MaterialPictureActivity.class);
        i.putExtra("challenge_id", challengeId);
        i.putExtra("is_end", isEnd);
        i.putExtra("m_id", mId);
        i.putExtra("resource_type", resourceType);
        i.putExtra("arg_pic_url", picUrl);
        context.startActivity(i);
    }

    public static void toMaterialVideo(Context context, int challengeId, boolean isEnd, int mId,
                                       int resourceType, String videoUrl) {
        Intent i = new Intent(context, MaterialVideoActivity.class);
        i.putExtra("challenge_id", challengeId);
        i.putExtra("is_end", isEnd);
        i.putExtra("m_id", mId);
        i.putExtra("resource_type", resourceType);
        i.putExtra("arg_video_url", videoUrl);
        context.startActivity(i);
    }

    public static void toMyInfluence(Context context) {
        context.startActivity(new Intent(context, MyInfluenceActivity.class));
    }

    /**
     * Unlike the no-argument overload, this one also sets "arg_upgrade".
     */
    public static void toMyInfluence(Context context, boolean upgrade) {
        Intent i = new Intent(context, MyInfluenceActivity.class);
        i.putExtra("arg_upgrade", upgrade);
        context.startActivity(i);
    }

    public static void toMyPick(Context context) {
        context.startActivity(new Intent(context, MyPickActivity.class));
    }

    public static void toMyProfile(Context context) {
        context.startActivity(new Intent(context, MyProfileActivity.class));
    }

    /**
     * For putExtra to accept userInfo, InfluenceUserInfo must be Parcelable or Serializable. The
     * key "arg_user-key" mixes a hyphen and an underscore, and the reader must spell it the same
     * way.
     */
    public static void toOtherInfluence(Context context, String userKey, InfluenceUserInfo userInfo) {
        Intent intent = new Intent(context, OtherInfluenceActivity.class);
        intent.putExtra("arg_user-key", userKey);
        intent.putExtra("arg_user_info", userInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as toInfluence, but sets "arg_index" to 1, which toInfluence leaves
     * unset.
     */
    public static void toRising(Context context) {
        Intent intent = new Intent(context, InfluenceActivity.class);
        intent.putExtra("arg_index", 1);
        context.startActivity(intent);
    }

    public static void toTag(Context context, String tag) {
        Intent i = new Intent(context, TagActivity.class);
        i.putExtra("extra_tag", tag);
        context.startActivity(i);
    }

    /**
     * articleId stays a String here, unlike toComment, which parses its ids into ints.
     */
    public static void toTag(Context context, String articleId, String tag) {
        Intent i = new Intent(context, TagActivity.class);
        i.putExtra("extra_tag", tag);
        i.putExtra("extra_article_id", articleId);
        context.startActivity(i);
    }

    /**
     * These keys use hyphens ("extra-url", "extra-title") instead of the underscores used
     * elsewhere, and every web helper in this class routes through here.
     */
    public static void toWeb(Context context, String url, String title) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("extra-url", url);
        i.putExtra("extra-title", title);
        context.startActivity(i);
    }

    /**
     * putStringArrayListExtra takes an ArrayList, so articleIds is cast to one. The caller must
     * therefore pass an ArrayList, or the cast throws ClassCastException. videoId travels under
     * the "article_id" key.
     */
    public static void toWeekly(Context context, List<String> articleIds, String videoId) {
        Intent intent = new Intent(context, WeeklyActivity.class);
        intent.putStringArrayListExtra("articleIds", (ArrayList<String>) articleIds);
        intent.putExtra("article_id", videoId);
        context.startActivity(intent);
    }
}
