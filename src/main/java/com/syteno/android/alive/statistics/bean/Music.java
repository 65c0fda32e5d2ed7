/*
 * Holds one music id string, set at construction and exposed only through a getter.
 */
package com.syteno.android.alive.statistics.bean;

public class Music {
    private String musicID;

    public Music(String musicID) {
        this.musicID = musicID;
    }

    public String getMusicID() {
        return musicID;
    }
}
