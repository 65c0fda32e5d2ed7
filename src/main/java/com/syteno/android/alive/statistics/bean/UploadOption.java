/*
 * Holds an upload action int chosen by the caller and a source int that the constructor always
 * sets to 2.
 */
package com.syteno.android.alive.statistics.bean;

public class UploadOption {

    private int action;
    private int source;

    public UploadOption(int action) {
        this.action = action;
        this.source = 2;
    }

    public int getAction() {
        return action;
    }

    public int getSource() {
        return source;
    }
}
