/*
 * Wraps a single int authorization state in a public, reassignable field.
 */
package com.syteno.android.alive.statistics.bean;

public class Facebook {
    public int authorizationState;

    public Facebook(int authorizationState) {
        this.authorizationState = authorizationState;
    }
}
