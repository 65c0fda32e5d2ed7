/*
 * Collects the edit choices of one video: filter id, effect and text id lists, music id, a private
 * flag and challenge id. Gson writes fontIds as "textIDs" and pri as "private", which is a Java
 * keyword. toString prints every field except challengeId.
 */
package com.syteno.android.alive.statistics.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo {
    @SerializedName("filterID")
    private String filterId;
    @SerializedName("effectIDs")
    private List<String> effectIds;
    @SerializedName("textIDs")
    private List<String> fontIds;
    @SerializedName("musicID")
    private String musicId;
    @SerializedName("private")
    private int pri;
    private int challengeId;

    public VideoInfo(String filterId, List<String> effectIds, List<String> fontIds, String musicId, int pri, int challengeId) {
        this.filterId = filterId;
        // The caller's list references are stored as they are, so later changes to those lists
        // show up here.
        this.effectIds = effectIds;
        this.fontIds = fontIds;
        this.musicId = musicId;
        this.pri = pri;
        this.challengeId = challengeId;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "filterId='" + filterId + '\'' +
                ", effectIds=" + effectIds +
                ", fontIds=" + fontIds +
                ", musicId='" + musicId + '\'' +
                ", pri=" + pri +
                '}';
    }
}
