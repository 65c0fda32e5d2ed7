/*
 * Describes one share event for Gson: sender, share type, share path, stream source and challenge
 * id, the first four written under the keys given in their annotations. The int constants name
 * values for shareType and sharePath. The two shorter constructors chain to the five-argument one
 * and fill each omitted value with 0. Every field except sharePath has a setter.
 */
package com.syteno.android.alive.statistics.bean;

import com.google.gson.annotations.SerializedName;

public class Share {

    public static final int PATH_BUTTON = 0;
    public static final int FACEBOOK = 1;
    public static final int TWITTER = 2;
    /**
     * PATH_INS aliases TWITTER, so both equal 2, and a stored 2 cannot tell them apart.
     */
    public static final int PATH_INS = TWITTER;
    public static final int LINK = 3;
    public static final int YOUTUBE = 4;
    public static final int INSTAGRAM = 5;
    public static final int EMAIL = 6;
    public static final int SMS = 7;
    public static final int MORE = 8;

    @SerializedName("author")
    private String author;

    @SerializedName("shareType")
    private int shareType;

    @SerializedName("sharePath")
    private int sharePath;

    @SerializedName("sourceAI")
    private int sourceAI;

    private int challengeId;


    /**
     * Defaults sharePath and challengeId to 0.
     */
    public Share(String author, int shareType, int sourceAI) {
        this(author, shareType, 0, sourceAI, 0);
    }

    /**
     * sharePath defaults to 0, the value of PATH_BUTTON.
     */
    public Share(String author, int shareType, int sourceAI, int challengeId) {
        this(author, shareType, 0, sourceAI, challengeId);
    }

    public Share(String author, int shareType, int sharePath, int sourceAI, int challengeId) {
        this.author = author;
        this.shareType = shareType;
        this.sharePath = sharePath;
        this.sourceAI = sourceAI;
        this.challengeId = challengeId;
    }

    public String getAuthor() {
        return author;
    }

    public int getChallengeId() {
        return challengeId;
    }

    /**
     * There is no setter for sharePath, so it keeps the value the constructor gave it.
     */
    public int getSharePath() {
        return sharePath;
    }

    public int getShareType() {
        return shareType;
    }

    public int getSourceAI() {
        return sourceAI;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSourceAI(int sourceAI) {
        this.sourceAI = sourceAI;
    }
}
