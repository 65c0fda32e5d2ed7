/*
 * Describes a challenge, with start and end times in epoch seconds, sample videos and materials.
 * getParticipateNum floors the participant count at 2, while getOriginPartucipateNum returns it
 * raw. isEnd compares endTime with the device clock.
 */
package com.syteno.android.alive.repository.data.DO.response.challenge;

import java.util.List;

public class ChallengeInfo {
    public int challengeId;
    public String name;
    public String description;
    public String cover;
    private int participateNum;
    public int startTime;
    public int endTime;
    public List<ChallengeResource> exampleVideos;
    public List<ChallengeResource> materials;
    public String shareUrl;

    public int getParticipateNum() {
        // Raises small counts: 0 or 1 reports 2, while 57 reports 57.
        return participateNum < 2 ? 2 : participateNum;
    }

    public int getOriginPartucipateNum(){
        return participateNum;
    }

    /**
     * Counts as ended from the second endTime is reached. For example, endTime 1000 with a clock
     * of 1000500 ms gives 1000500/1000 = 1000, and 1000 - 1000 = 0, so it returns true.
     */
    public boolean isEnd(){
        return  endTime - (System.currentTimeMillis()/1000) <= 0;
    }

    /**
     * shareUrl is not included in this output.
     */
    @Override
    public String toString() {
        return "ChallengeInfo{" +
                "challengeId=" + challengeId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", cover='" + cover + '\'' +
                ", participateNum=" + participateNum +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", exampleVideos=" + exampleVideos +
                ", materials=" + materials +
                '}';
    }
}
