/*
 * Plain holder for one public int, with no behavior of its own.
 */
package com.syteno.android.alive.model;

public class State {

    public int state;
}
