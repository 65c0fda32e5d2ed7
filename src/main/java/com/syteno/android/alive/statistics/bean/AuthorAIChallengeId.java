/*
 * Groups a sender string with a sourceAI int and a challengeId int in public fields that the one
 * constructor fills and that callers can still reassign.
 */
package com.syteno.android.alive.statistics.bean;

/**
 * 发送者 当前流来源 活动id
 */
public class AuthorAIChallengeId {
    public String author;
    public int sourceAI;
    public int challengeId;

    public AuthorAIChallengeId(String author, int sourceAI, int challengeId) {
        this.author = author;
        this.sourceAI = sourceAI;
        this.challengeId = challengeId;
    }
}
