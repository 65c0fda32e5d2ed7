/*
 * Describes one challenge card: its ids, challenge name, position and background image URL.
 */
package com.syteno.android.alive.repository.data.DO.response.challenge;

public class ChallengeCard {
    public int cardId;
    public int challengeId;
    public String challengeName;
    public int position;
    public String backgroundUrl;
}
