/*
 * Holds display text for an estimated-reward card, with the amount kept as a string.
 */
package com.syteno.android.alive.repository.data.DO.response.acn;

public class EstimatedReward {
    public String estimatedRewards;
    public String title;
    public String description;
    public String buttonText;
}
