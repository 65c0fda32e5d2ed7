/*
 * Stores notification messages in an ActiveAndroid table, keyed by msgId. One row with msgId equal
 * to String.valueOf(Long.MAX_VALUE) acts as a local upload-status slot. The new*, update* and
 * delete helpers move that row through the numeric msgTypes 8 (preparing), 9 (error), 10
 * (uploading) and 11 (success), and deleteAll leaves it untouched. getMsgType decodes the stored
 * int into MessageType, and getUnconfirmedMessageSize combines that slot with a preference flag to
 * produce the badge count.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.studio.model.UploadEntry;

import java.util.Date;
import java.util.List;

@Table(id = "_id", name = "Messages")
public class Message extends Model {

    /**
     * Paging-direction constants; nothing in this class reads them.
     */
    public static final int DIRECTION_PREV = -1;
    public static final int DIRECTION_ELSE = 0;

    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("Messages")
            .build();

    /**
     * Rows never store the enum itself; msgType holds a numeric code, and getMsgType maps each
     * code to a constant explicitly, so reordering the constants changes nothing.
     */
    public enum MessageType {
        SOMEONE_FOLLOW_ME,
        COMMENT_REGISTERED,
        COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME,
        SOMEONE_LIKE_MY_ARTICLE,
        MY_POST_WARNED,
        ARTICLE_UPLOAD_SUCCESS,
        ARTICLE_PROCESSING_FAILED,
        ARTICLE_PREPARING,
        ARTICLE_UPLOAD_ERROR,
        ARTICLE_UPLOADING,
        ARTICLE_UPLOADING_SUCCESS,
        ARTICLE_EVENT,
        LIKE_AND_COMMENT,
        VIDEO_WATCHED,
        FANS,
        WEEKLY_HOT,
        POST_VIDEO,
        WATCH_VIDEO,
        LOGIN,
        EMAIL,
        PROFILE,
        UPGRADE,
        VIOLATE,
        RISING,
        TOP,
        PICK,

        CHA_VIDEO_SUCCESS,
        CHA_PICK,
        CHA_NOT_PASS,
        CHA_ADD_POWER,
        CHA_TOP50_NO_POWER,
        CHA_END,

        ACN_EMAIL_AND_WALLET_NOT_MEET,
        ACN_EMAIL_NOT_MEET,
        ACN_WALLET_NOT_MEET,
        ACN_EMAIL_AND_WALLET_MEET,

        ARTICLE_INVALID,
    }

    /**
     * Unique with REPLACE, so saving another row with the same msgId overwrites the stored one;
     * this keeps the status slot to one row.
     */
    @Column(name = "msgId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String msgId;
    /**
     * Raw server or local code; read it through getMsgType.
     */
    @Column(name = "msgType")
    public int msgType;

    @Column(name = "msg")
    public String msg;
    public String activityHatPath;
    public String powerPic;

    @Column(name = "articleId")
    public String articleId;
    public int ifFinished;
    public int jumpType;
    public String jumpInfo;
    public String extra;

    @Column(name = "regDate")
    public Date regDate;
    @Column(name = "userKey")
    public String userKey;
    @Column(name = "userName")
    public String userName;
    @Column(name = "userScore")
    public long userScore;
    @Column(name = "profilePicPath")
    public String profilePicPath;
    @Column(name = "thumbPath")
    public String thumbPath;

    @Column(name = "isFollowing")
    public boolean isFollowing;
    @Column(name = "confirmed")
    public boolean confirmed;

    public static void deleteAll() {
        // Excludes the status-slot row, so an upload in progress stays visible after the list is
        // cleared.
        new Delete().from(Message.class).where("msgId != ?", String.valueOf(Long.MAX_VALUE)).execute();
    }

    public static void newPreparingMessage() {
        // Deletes any existing slot row first, so the new row starts with default values and no
        // thumbPath from an earlier upload.
        Message.deletePreparingMessage();

        Message message = new Message();
        message.msgId = String.valueOf(Long.MAX_VALUE);
        message.msgType = 8;    //  Preparing
        message.confirmed = false;
        message.save();
    }

    /**
     * Same as the overload above, but the new row also records the video thumbnail path.
     */
    public static void newPreparingMessage(String thumbPath) {
        Message.deletePreparingMessage();

        Message message = new Message();
        message.msgId = String.valueOf(Long.MAX_VALUE);
        message.msgType = 8;    //  Preparing
        message.confirmed = false;
        message.thumbPath = thumbPath;
        message.save();
    }

    public static void newInternalErrorMessage() {
        // No delete is done first; the unique msgId with REPLACE overwrites any existing slot row
        // when this one is saved.
        Message message = new Message();
        message.msgId = String.valueOf(Long.MAX_VALUE);
        message.msgType = 9;    //  internal error
        message.confirmed = false;
        message.save();
    }

    public static void newInternalErrorMessage(String thumbPath) {
        // Writes the error row only when the saved upload entry exists and has a nonzero status;
        // otherwise nothing changes.
        UploadEntry entry = UploadEntry.getUploadEntry(PrefHelper.getInstance().getSavedUploadEntryUUID());

        if (entry != null && entry.status != 0) {
            Message message = new Message();
            message.msgId = String.valueOf(Long.MAX_VALUE);
            message.msgType = 9;    //  internal error
            message.confirmed = false;
            message.thumbPath = thumbPath;
            message.save();
        }
    }

    public static void updateMessageUploading() {
        // Changes the type of an existing slot row only; if there is none, no row is created. The
        // save updates the loaded row in place.
        Message message = new Select().from(Message.class).where("msgId = ?", String.valueOf(Long.MAX_VALUE)).executeSingle();
        if (message != null) {
            message.msgId = String.valueOf(Long.MAX_VALUE);
            message.msgType = 10;   //    업로딩 중으로 바꿔줌
            message.save();
        }
    }

    public static void updateMessageUploadingSuccess() {
        // Same as updateMessageUploading, but switches the slot row to code 11, which getMsgType
        // reads as ARTICLE_UPLOADING_SUCCESS.
        Message message = new Select().from(Message.class).where("msgId = ?", String.valueOf(Long.MAX_VALUE)).executeSingle();
        if (message != null) {
            message.msgId = String.valueOf(Long.MAX_VALUE);
            message.msgType = 11;   //    업로딩 성공으로 바꿔줌
            message.save();
        }
    }

    public static void deletePreparingMessage() {
        new Delete().from(Message.class).where("msgId = ?", String.valueOf(Long.MAX_VALUE)).execute();
    }

    public static Message getPreparingOrInternalErrorMessage() {
        // Returns the slot row whatever its current code (8, 9, 10 or 11), or null if there is
        // none.
        return new Select().from(Message.class).where("msgId = ?", String.valueOf(Long.MAX_VALUE)).executeSingle();
    }

    /**
     * A slot row adds 1 and an unread flag of 1 adds 1 more; a flag of 2 overrides both with
     * Integer.MAX_VALUE. With a slot row and flag 1, the result is 2; any other flag value adds
     * nothing.
     */
    public static int getUnconfirmedMessageSize() {
        int count = 0;

        Message message = getPreparingOrInternalErrorMessage();
        if (message != null) {
            count++;
        }

        int unreadNoti = PrefHelper.getInstance().getUnreadNotification();
        if (unreadNoti == 1) {
            count++;
        } else if (unreadNoti == 2) {
            count = Integer.MAX_VALUE;
        }

        return count;
    }

    public static boolean isSavedMessage(String msgId) {
        Message message = new Select().from(Message.class).where("msgId = ?", msgId).executeSingle();
        return message != null;
    }

    /**
     * records descending
     */
    public static List<Message> getMessageList() {
        // Casting to REAL sorts numerically, so "100" comes before "99", and the Long.MAX_VALUE
        // slot row comes first. In SQLite, non-numeric text casts to 0.0.
        return new Select().from(Message.class).orderBy("CAST(msgId AS REAL) DESC").execute();
    }

    @Nullable
    public static String getLastMessageId() {
        // Ascending numeric order makes executeSingle return the row with the smallest msgId.
        Message message = new Select().from(Message.class).orderBy("CAST(msgId AS REAL) ASC").executeSingle();

        if (message == null) {
            return null;
        }

        return message.msgId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on msgId alone; the row id and every other field are ignored.
        if (o == null || !(o instanceof Message)) {
            return false;
        }

        String targetMsgId = ((Message) o).msgId;
        if (msgId.equals(targetMsgId)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // Goes through getMsgType, so an unmapped code prints as ARTICLE_INVALID.
        return "msgId " + msgId + ", msgType " + getMsgType().name()
                + ", msg " + msg + ", regDate " + (regDate != null ? regDate.toString() : "null")
                + ", userKey " + userKey + ", userName " + userName
                + ", isFollowing " + isFollowing;
    }

    public MessageType getMsgType() {
        // Codes fall into bands: 1 to 11 for basic and upload states, 12 to 17 for challenge
        // notices, 200 to 201 for events, 301 to 310 and 351 to 354 for activity notices, and 401
        // to 404 for account checks. A new code needs a case here, or it falls into the default.
        switch (this.msgType) {
            case 1: // 1
                return MessageType.SOMEONE_FOLLOW_ME;

            case 2: // 2
                return MessageType.COMMENT_REGISTERED;

            case 3: // 3
                return MessageType.COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME;

            case 4: // 4
                return MessageType.SOMEONE_LIKE_MY_ARTICLE;

            case 5: // 5
                return MessageType.MY_POST_WARNED;

            case 6: // 6
                return MessageType.ARTICLE_UPLOAD_SUCCESS;

            case 7: // 7
                return MessageType.ARTICLE_PROCESSING_FAILED;

            case 8: // 8
                return MessageType.ARTICLE_PREPARING;

            case 9: // 9
                return MessageType.ARTICLE_UPLOAD_ERROR;

            case 10: // 10
                return MessageType.ARTICLE_UPLOADING;

            case 11: // 11
                return MessageType.ARTICLE_UPLOADING_SUCCESS;

            // Both 200 and 201 map to the same event type.
            case 200: // 200 event
            case 201: // 201
                return MessageType.ARTICLE_EVENT;

            case 301: // 301
                return MessageType.LIKE_AND_COMMENT;

            case 302: // 302
                return MessageType.VIDEO_WATCHED;

            case 303: // 303
                return MessageType.FANS;

            case 304: // 304
                return MessageType.WEEKLY_HOT;

            case 305: // 305
                return MessageType.POST_VIDEO;

            case 306: // 306
                return MessageType.WATCH_VIDEO;

            case 307: // 307
                return MessageType.LOGIN;

            case 308: // 308
                return MessageType.EMAIL;

            case 309: // 309
                return MessageType.PROFILE;

            case 310: // 310
                return MessageType.PICK;

            case 351: // 351
                return MessageType.UPGRADE;

            case 352: // 352
                return MessageType.VIOLATE;

            case 353: // 353
                return MessageType.RISING;

            case 354: // 354
                return MessageType.TOP;

            //챌린지 액티비티 해트
            case 12:
                return MessageType.CHA_VIDEO_SUCCESS;

            case 13:
                return MessageType.CHA_PICK;

            case 14:
                return MessageType.CHA_NOT_PASS;

            case 15:
                return MessageType.CHA_ADD_POWER;

            case 16:
                return MessageType.CHA_TOP50_NO_POWER;

            case 17:
                return MessageType.CHA_END;

            // Account-condition notices, covering the combinations of email and wallet
            // requirements.
            case 401:
                return MessageType.ACN_EMAIL_AND_WALLET_NOT_MEET;
            case 402:
                return MessageType.ACN_EMAIL_NOT_MEET;
            case 403:
                return MessageType.ACN_WALLET_NOT_MEET;
            case 404:
                return MessageType.ACN_EMAIL_AND_WALLET_MEET;

            default:
                // Any unlisted code, including the default 0 of an unset field, is reported as
                // ARTICLE_INVALID.
                return MessageType.ARTICLE_INVALID;
        }
    }
}
