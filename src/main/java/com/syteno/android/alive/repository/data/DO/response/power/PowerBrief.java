/*
 * Holds the current power score along with the current level's icon and background URLs.
 */
package com.syteno.android.alive.repository.data.DO.response.power;

public class PowerBrief {
    public int currentPowerScore;
    public String currentLvIconUrl;
    public String currentLvBackgroundUrl;


}
