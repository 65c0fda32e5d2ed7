/*
 * Describes one privilege listed under a PowerLevel: icon, title, description and an int jumpType.
 */
package com.syteno.android.alive.repository.data.DO.response.power;

public class PowerPrivilege {
    public String icon;
    public String title;
    public String description;
    public int jumpType;

    @Override
    public String toString() {
        return "PowerPrivilege{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", jumpType=" + jumpType +
                '}';
    }
}
