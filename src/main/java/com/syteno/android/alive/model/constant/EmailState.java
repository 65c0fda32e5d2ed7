package com.syteno.android.alive.model.constant;

/**
 * user's email state
 */

public class EmailState {
    /**
     * Integer codes for a user's email state: 1 is verified, 0 is not.
     */
    public static final int VERIFIED = 1; // verified
    public static final int NOT_VERIFY = 0; // not verify
}
