/*
 * Handles Firebase Cloud Messaging data messages and token refreshes. Each data message updates
 * notification flags in preferences and signals observers of the message content URI. It may then
 * show a power-upgrade dialog over the last activity, clear preparing articles and messages, and
 * post a system notification whose tap target depends on msgType and jumpType. A new token is
 * stored as the push key, periodic message sync is removed, and the device is registered with the
 * server when a user key exists. Every notification first goes through getChannelId, which on
 * Android O and later creates or updates the single shared channel before each post.
 */
package com.syteno.android.alive.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.influence.PowerUpgradeInfo;
import com.syteno.android.alive.model.ttc.ContentEvent;
import com.syteno.android.alive.network.request.ASSessionRequest;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.Events;
import com.syteno.android.alive.statistics.bean.UpgradePush;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;
import com.syteno.android.alive.ui.dialog.PowerUpgradeDialog;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.MessageTypeHelper;
import com.syteno.android.alive.util.TtcUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import timber.log.Timber;

public class AliveFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Compared as equals(msgType) on this constant, so a null msgType never matches.
     */
    public static final String MESSAGE_TYPE_POWER_UPGRADE = "351";

    /**
     * Does nothing without a user key. On success the returned session id is stored through
     * setupSessionInfo; on failure only a log entry is written.
     */
    private void registerDevice() {
        String userKey = PrefHelper.getInstance().getUserKey();
        if (TextUtils.isEmpty(userKey)) {
            return;
        }
        ASSessionRequest.addDevice(
                userKey, session ->
                        PrefHelper.getInstance().setupSessionInfo(session.getSessionId()),
                e -> Timber.e(e, e.toString()));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final String from = remoteMessage.getFrom();
        final Map<String, String> data = remoteMessage.getData();
        // A message with no data payload returns here, so no flag, content change or notification
        // follows.
        if (data.isEmpty()) {
            return;
        }
        // Any of these keys may be absent and give null; the checks below use TextUtils.isEmpty or
        // equals on a literal, so null values are tolerated.
        String msgType = data.get("msgType");
        String message = data.get("message");
        String articleId = data.get("articleId");

        Timber.d("from : %s / data : %s / message : %s / articleId : %s",
                from, data.toString(), message, articleId);

        // Exactly one of the two flags is set per message; the unread value is set to 1, not
        // increased, so repeated messages leave it at 1.
        if (MessageTypeHelper.isUnReceivedType(msgType)) {
            PrefHelper.getInstance().setAcnNotif(true).apply();
        } else {
            PrefHelper.getInstance().setUnreadNotification(1).apply();
        }
        // Observers of Message.CONTENT_URI re-query; the false argument asks for no network sync
        // from this change.
        getContentResolver().notifyChange(Message.CONTENT_URI, null, false);

        String jumpInfo = data.get("jumpInfo");
        String jumpType = data.get("jumpType");
        String extra = data.get("extra");

        // The dialog needs an activity from AppManager; without one, this message shows no dialog
        // and logs no event, but the steps below still run.
        if (MESSAGE_TYPE_POWER_UPGRADE.equals(msgType)) {
            PowerUpgradeInfo powerUpgradeInfo = JsonUtils.toBean(extra, PowerUpgradeInfo.class);
            Activity activity = AppManager.getInstance().getLastActivity();
            if (activity != null) {
                new PowerUpgradeDialog(activity)
                        .setInfo(powerUpgradeInfo)
                        .setOnMoreListener(() -> {
                            // Tapping "more" opens the influence screen and logs ID_267 with
                            // action type "1".
                            Intents.toMyInfluence(activity, true);
                            AliveAgent.logEvent(Events.POWER, new EventBuilder()
                                    .setActionID(Events.Action.ID_267)
                                    .setActionType("1")
                                    .setExtra(JsonUtils.toJson(new UpgradePush(1)))
                                    .build()
                            );
                        })
                        .setCheckPower(true)
                        .show();
                // Logged once the dialog has been shown, separately from the tap event.
                AliveAgent.logEvent(Events.POWER, new EventBuilder()
                        .setActionID(Events.Action.ID_265)
                        .setExtra(JsonUtils.toJson(new UpgradePush(1)))
                        .build());
            }
        }

        // Any message carrying an articleId clears preparing articles and messages; type "6" also
        // reports TTC event 102 with the article id as JSON.
        if (!TextUtils.isEmpty(articleId)) {
            Article.deletePreparingArticle();
            Message.deletePreparingMessage();
            if ("6".equals(msgType)) {
                TtcUtil.onEvent(102,
                        JsonUtils.toJson(new ContentEvent(articleId)));
            }
        }

        // Without message text, no notification is posted and no sync is requested.
        if (!TextUtils.isEmpty(message)) {

            // A missing message type falls through to the default branch.
            switch (msgType == null ? "" : msgType) {
                // These types always get the plain message notification, even when jumpType is
                // present, and request no sync.
                case "1":
                case "2":
                case "3":
                case "4":
                case "10":
                case "12":
                case "13":
                case "14":
                case "18":
                    showNotification(message);
                    break;
                default:
                    // A non-numeric jumpType makes Integer.parseInt throw NumberFormatException,
                    // so no notification is posted.
                    if (!TextUtils.isEmpty(jumpType)) {
                        showNewEventNotification(message, articleId, jumpInfo,
                                Integer.parseInt(jumpType), extra);
                    } else {
                        // Type "6" opens the article; any other type reaching here opens the
                        // message screen. A message sync is requested only on this branch, not
                        // when jumpType is set.
                        if ("6".equals(msgType)) {
                            showArticleNotification(message, articleId);
                        } else {
                            showNotification(message);
                        }
                        SyncAdapter.requestSyncMessage("", 0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // When the stored preference says Play services are unavailable, the token is neither
        // saved nor used to register the device.
        if (!PrefHelper.getInstance().isPlayServiceAvailable()) {
            return;
        }

        // Remove the periodic message sync job.
        SyncAdapter.removePeriodicMessageSync();
        Timber.d("Refreshed fcm token: %s", token);
        // The push key is saved before registerDevice runs, and registerDevice returns early when
        // no user key is stored.
        PrefHelper.getInstance().setPushKey(token).apply();
        registerDevice();

    }

    /**
     * Posts a notification on the shared channel whose tap opens the main activity with the
     * message action; auto-cancel removes it when tapped.
     */
    private void showNotification(String message) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getChannelId(this, ChannelType.MESSAGE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Alive-story")
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(AliveMainActivity.startActivityWithMessageAction(this));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // The id is the current millisecond count cast to int, so notifications posted in
            // different milliseconds stack, while two in the same millisecond share an id and the
            // later replaces the earlier.
            notificationManager.notify((int) System.currentTimeMillis(),
                    notificationBuilder.build());
        }
    }

    /**
     * Callers pass the articleId as eventId; the tap target carries the message, id, jumpInfo,
     * jumpType and extra.
     */
    private void showNewEventNotification(final String message, final String eventId,
                                          final String jumpInfo, final int jumpType,
                                          final String extra) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getChannelId(this, ChannelType.MESSAGE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Alive-story")
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(AliveMainActivity.startActivityWithNewEventAction(
                                this, message, eventId, jumpInfo, jumpType, extra));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify((int) System.currentTimeMillis(),
                    notificationBuilder.build());
        }
    }

    /**
     * Same as showNotification except that the tap opens the article for articleId.
     */
    private void showArticleNotification(final String message, final String articleId) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getChannelId(this, ChannelType.MESSAGE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Alive-story")
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(
                                AliveMainActivity.startActivityWithArticleAction(this, articleId));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify((int) System.currentTimeMillis(),
                    notificationBuilder.build());
        }
    }


    /**
     * Below Android O there are no channels, and "" is returned. Every type uses the same id
     * "SyteNo", so they all map to one channel. Re-creating an existing channel is allowed; it
     * updates the channel's name but not its importance. Also returns "" when the notification
     * service is unavailable.
     */
    private static String getChannelId(Context context, ChannelType type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        String channelId = "SyteNo";
        NotificationChannel channel = null;
        // The switch covers all three enum constants, so channel is always set after it. Only the
        // name differs: "Upload", "Preparing" or "Message".
        switch (type) {
            case UPLOAD:
                channel = new NotificationChannel(channelId, "Upload",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
            case PREPARING:
                channel = new NotificationChannel(channelId, "Preparing",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
            case MESSAGE:
                channel = new NotificationChannel(channelId, "Message",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return "";
        }
        // The channel is created before its id is returned, so the builder on Android O and later
        // refers to an existing channel.
        notificationManager.createNotificationChannel(channel);
        return channel.getId();
    }

    /**
     * Public static form of showNotification that takes any Context, so code outside this service
     * can post the same message notification.
     */
    public static void sendNotification(Context context, String message) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getChannelId(context, ChannelType.MESSAGE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Alive-story")
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(AliveMainActivity.startActivityWithMessageAction(context));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify((int) System.currentTimeMillis(),
                    notificationBuilder.build());
        }
    }

    /**
     * Every call in this class passes MESSAGE; all three constants share the channel id "SyteNo".
     */
    private enum ChannelType {
        MESSAGE, PREPARING, UPLOAD
    }

}
