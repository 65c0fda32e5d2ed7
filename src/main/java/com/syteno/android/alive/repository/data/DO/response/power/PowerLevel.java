/*
 * Describes one power level: its number, name, levelPower, icon, background and a list of
 * PowerPrivilege entries.
 */
package com.syteno.android.alive.repository.data.DO.response.power;

import java.util.List;

public class PowerLevel {

    public List<PowerPrivilege> powerPrivileges;
    public int lv;
    public String name;
    public int levelPower;
    public String icon;
    public String backgroundUrl;

    /**
     * powerPrivileges is printed with List.toString, which calls each PowerPrivilege's own
     * toString.
     */
    @Override
    public String toString() {
        return "PowerLevel{" +
                "lv=" + lv +
                ", name='" + name + '\'' +
                ", levelPower=" + levelPower +
                ", icon='" + icon + '\'' +
                ", powerPrivileges=" + powerPrivileges +
                ", backgroundUrl=" + backgroundUrl +
                '}';
    }
}
