/*
 * Carries a sender string together with two int fields, sourceAI and isChallenge, all public and
 * filled by the single constructor.
 */
package com.syteno.android.alive.statistics.bean;

public class AuthorAI {
    public String author;
    public int sourceAI;
    public int isChallenge;

    public AuthorAI(String author, int sourceAI, int isChallenge) {
        this.author = author;
        this.sourceAI = sourceAI;
        this.isChallenge = isChallenge;
    }
}
