/*
 * Extends Author with a keyword string and a tag list type int. The sender goes through super into
 * Author's public field, while the two extra values are private and read-only.
 */
package com.syteno.android.alive.statistics.bean;

public class TagAuthor extends Author {
    private String keyword;
    private int tagListType;

    public TagAuthor(String author, String keyword, int tagListType) {
        super(author);
        this.keyword = keyword;
        this.tagListType = tagListType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getTagListType() {
        return tagListType;
    }
}
