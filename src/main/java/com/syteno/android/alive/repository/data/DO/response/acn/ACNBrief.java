/*
 * Pairs an ACNEarn card with an EstimatedReward card.
 */
package com.syteno.android.alive.repository.data.DO.response.acn;

public class ACNBrief {
    public ACNEarn acnEarn;
    public EstimatedReward estimatedReward;
}
