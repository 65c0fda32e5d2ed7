/*
 * Holds one ACN reward entry: the added amount as a string, display text, an icon and an int
 * timestamp.
 */
package com.syteno.android.alive.repository.data.DO.response.power;

public class ACNRewardDetail {
    public String addACN;
    public String title;
    public String description;
    public String icon;
    public int timestamp;
}
