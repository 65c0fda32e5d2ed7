/*
 * Holds ad settings: an int switch state, an int array of positions and an int type.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class TTCAD {
    public int adSwitchState;
    public int[] adPosition;
    public int adType;

    /**
     * adPosition is an array, so this prints its type and identity hash rather than its elements.
     */
    @Override public String toString() {
        return "TTCAD{"
                + "adSwitchState="
                + adSwitchState
                + ", adPosition="
                + adPosition
                + ", adType="
                + adType
                + '}';
    }
}
