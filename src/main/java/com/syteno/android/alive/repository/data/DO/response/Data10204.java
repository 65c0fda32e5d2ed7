/*
 * Response for liking an article, with the like id, the heat gain, a credit value and two integer
 * flags.
 */
package com.syteno.android.alive.repository.data.DO.response;

 /**
 * 点赞接口
 *
 */
public class Data10204 {
//     点赞ID
    public int likeId;
//     增加的热度值
    public int addHeatScore;
    public int operatorCreditValue;
//     判断是上升还是下降：1-上升；0-下降
    public int ifUploadToBlock;
    
    public int alertVerifyEmail;
}
