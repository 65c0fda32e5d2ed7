/*
 * Plain holder for two filter ID strings, square and wide.
 */
package com.syteno.android.alive.studio.model.filter;

public class FilterId {

    // filter ID
    public String square;
    public String wide;
}
