/*
 * Carries a power level, score, level name, icon, privilege count and privilege list; Gson fills
 * it by matching field names to JSON keys, except the list, which is read from power_privileges.
 */
package com.syteno.android.alive.model.influence;

import com.syteno.android.alive.repository.data.DO.response.power.PowerPrivilege;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PowerUpgradeInfo {
    public int power_level;
    public int power_score;
    public String power_level_name;
    public String power_level_icon;
    public int privilege_num;
    @SerializedName("power_privileges")
    public List<PowerPrivilege> privileges;

    public PowerUpgradeInfo() {
    }

    /**
     * Arguments come in a different order from the fields: score first, then name, icon and level.
     */
    public PowerUpgradeInfo(int power_score, String power_level_name, String power_level_icon, int power_level, int privilege_num, List<PowerPrivilege> privileges) {
        this.power_score = power_score;
        this.power_level = power_level;
        this.power_level_icon = power_level_icon;
        this.power_level_name = power_level_name;
        this.privilege_num = privilege_num;
        this.privileges = privileges;
    }
}
