/*
 * Verification step response with the heat gain, a credit value and a direction flag.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 500 count后出现的验证码接口
 *
 */
public class Data10503 {
//     增加的热度值
    public int addHeatScore;
    public int operatorCreditValue;
//     判断是上升还是下降
    public int ifUploadToBlock;
}
