package com.syteno.android.alive.util;

import com.syteno.android.alive.repository.data.DO.response.HeatFormulaConstant;

/**
 * Heat formula in force for this process and the "must verify e-mail first" flag set by like and
 * comment responses.
 */
public class HeatConstants {

    /**
     * True while the server asks the user to verify the e-mail address before likes and comments
     * add heat.
     */
    public static boolean alertEmailVerify = false;

    private static HeatFormulaConstant config;

    /**
     * Falls back to the copy saved by SpManager, then to the formula's defaults, so this never
     * returns null.
     */
    public static synchronized HeatFormulaConstant getConfig() {
        if (config == null) {
            HeatFormulaConstant saved = SpManager.getInstance().getHeatConfig();
            config = saved != null ? saved : new HeatFormulaConstant();
        }
        return config;
    }

    public static synchronized void setConfig(HeatFormulaConstant heatFormulaConstant) {
        config = heatFormulaConstant;
    }
}
