/*
 * Pairs a sender string with an int share path. Both are fixed by the constructor and exposed only
 * through getters.
 */
package com.syteno.android.alive.statistics.bean;

public class ShareButton {

    private String author;

    private int sharePath;

    public ShareButton(String author, int sharePath) {
        this.author = author;
        this.sharePath = sharePath;
    }

    public String getAuthor() {
        return author;
    }

    public int getSharePath() {
        return sharePath;
    }
}
