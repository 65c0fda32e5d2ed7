/*
 * Holds the target user's id for a follow report, set once with no setter.
 */
package com.syteno.android.alive.model.ttc;

public class FollowEvent {
    //上报TTC数据需要的数据
    //userID 需要follow的用户id
    private String userID;

    public FollowEvent(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
