/*
 * Holds a rank number together with an int prType.
 */
package com.syteno.android.alive.repository.data.DO.response.acn;

public class PowerRankBrief {
    public int prType;
    public int rank;
}
