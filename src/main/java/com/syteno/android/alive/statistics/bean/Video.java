/*
 * Records one video playback event: sender, played time, total duration, stream source and
 * challenge id. Both long fields take whatever unit the caller passes. Gson writes the annotated
 * fields under their given keys and writes challengeId under its field name.
 */
package com.syteno.android.alive.statistics.bean;

import com.google.gson.annotations.SerializedName;

public class Video {
    @SerializedName("author")
    private String author;
    @SerializedName("playDuration")
    private long playDuration;
    @SerializedName("duration")
    private long duration;
    @SerializedName("sourceAI")
    private int sourceAI;
    private int challengeId;


    public Video(String author, long playDuration, long duration, int sourceAI, int challengeId) {
        this.author = author;
        this.playDuration = playDuration;
        this.duration = duration;
        this.sourceAI = sourceAI;
        this.challengeId = challengeId;

    }
}
