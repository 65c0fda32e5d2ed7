package com.syteno.android.alive.repository.data.DO.response;

/**
 * Holds two config objects and one int switch. The switch stays 0 unless it is set.
 */
public class Data10702 {


    /**
     * ALIVEHEAT value
     */
    public HeatFormulaConstant heatFormulaConstant;


    /**
     * recaptchaSwitch
     */
    public RecaptchaSwitch recaptchaSwitch;


    /**
     *  上传ttc log 上传开关 1：开启
     */
    public int upload_ttc_behavior_log_switch;



}
