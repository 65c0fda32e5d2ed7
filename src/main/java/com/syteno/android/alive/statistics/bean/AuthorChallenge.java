/*
 * Pairs a public sender string with a private challengeId that this class exposes through no
 * getter or setter.
 */
package com.syteno.android.alive.statistics.bean;

/**
 * 发送人
 * 视频的活动ID
 */
public class AuthorChallenge {
    public String author;
    private int challengeId;

    public AuthorChallenge(String author, int challengeId) {
        this.author = author;
        this.challengeId = challengeId;
    }
}
