/*
 * Immutable holder for one HTML title, which can only be set through the constructor.
 */
package com.syteno.android.alive.repository.data.DO;

public class Extra {
    private final String htmlTitle;

    public Extra(String title) {
        this.htmlTitle = title;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }
}
