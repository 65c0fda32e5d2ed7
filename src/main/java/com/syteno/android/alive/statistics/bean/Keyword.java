package com.syteno.android.alive.statistics.bean;

/**
 * The tag or keyword a list was opened with; stored as passed, null included.
 */
public class Keyword {
    public String keyword;

    public Keyword(String keyword) {
        this.keyword = keyword;
    }
}
