/*
 * Removes runs of adjacent duplicate notifications from the caller's list in place, through the
 * iterator. A follow from the same user as the message before it is dropped, and so is a like from
 * the same user on the same article, so only the first message of each run stays.
 */
package com.syteno.android.alive.util;

import com.syteno.android.alive.model.Message;

import java.util.Iterator;
import java.util.List;

public class MessageHelper {
    public static void processRepeat(final List<Message> msgList) {
        Message msgPre = null;
        Iterator<Message> messageIterator = msgList.iterator();

        while (messageIterator.hasNext()) {
            if (msgPre == null) msgPre = messageIterator.next();
            // remove repeated follow messages and repeated likes on the same article
            while (messageIterator.hasNext()) {
                Message n = messageIterator.next();
                // msgType holds the enum ordinal plus one. A run ends at the first message that
                // differs in type, user or article, and only neighbours are ever compared.
                if (msgPre.msgType == n.msgType
                    && msgPre.msgType == Message.MessageType.SOMEONE_FOLLOW_ME.ordinal() + 1
                    && msgPre.userKey.equals(n.userKey)) {
                    messageIterator.remove();
                } else if (msgPre.msgType == n.msgType
                    && msgPre.msgType == Message.MessageType.SOMEONE_LIKE_MY_ARTICLE.ordinal() + 1
                    && msgPre.userKey.equals(n.userKey)
                    && msgPre.articleId.equals(n.articleId)) {
                    messageIterator.remove();
                } else {
                    msgPre = n;
                    break;
                }
            }
        }
    }
}
