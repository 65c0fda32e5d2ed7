package com.syteno.android.alive.util;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;

import java.util.List;

/**
 * Keeps the achievement icon's dot in step with rewards that are waiting to be claimed.
 */
public class MessageTypeHelper {

    /**
     * Push types 301 to 309 report a finished influence task whose reward can be claimed (the
     * inbox shows them with the claim text); see Message.getMsgType.
     */
    private static final int FIRST_UNRECEIVED_TYPE = 301;
    private static final int LAST_UNRECEIVED_TYPE = 309;

    /**
     * Card status 2: the goal is reached and the reward not yet received.
     */
    private static final int CARD_STATUS_TO_RECEIVE = 2;

    public static boolean isUnReceivedType(String msgType) {
        if (msgType == null) {
            return false;
        }
        try {
            int type = Integer.parseInt(msgType.trim());
            return type >= FIRST_UNRECEIVED_TYPE && type <= LAST_UNRECEIVED_TYPE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sets the achievement notification flag when any card still waits to be received and clears
     * it otherwise. A null list leaves the flag as it is.
     */
    public static void checkUnReceiveTask(List<PowerCard> powerCards) {
        if (powerCards == null) {
            return;
        }
        boolean hasUnReceived = false;
        for (PowerCard card : powerCards) {
            if (card != null && card.status == CARD_STATUS_TO_RECEIVE) {
                hasUnReceived = true;
                break;
            }
        }
        PrefHelper.getInstance().setAcnNotif(hasUnReceived).apply();
    }
}
