/*
 * Holds one sender string in a public field that the constructor fills and callers may reassign.
 */
package com.syteno.android.alive.statistics.bean;

//发送人
public class Author {
    public String author;

    public Author(String author) {
        this.author = author;
    }

}
