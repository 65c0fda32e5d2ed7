/*
 * Response for submitting a challenge entry: the remaining pick count, the pick id, the heat gain,
 * a credit value and two integer flags.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 提交挑战赛作品接口
 *
 */
public class Data10230 {


    //     距离下次选取提案获得的能量卡数
    public int surplusPickNum;
//    pick提案的id
    public int pickId;
//     增加的热度值
    public int addHeatScore;
    public int operatorCreditValue;
//     1-上升；0-下降
    public int ifUploadToBlock;
//    验证
    public int alertVerifyEmail;

    /**
     * Prints all six fields, but alertVerifyEmail comes before ifUploadToBlock and
     * operatorCreditValue, unlike the declaration order.
     */
    @Override
    public String toString() {
        return "Data10230{" +
                "surplusPickNum=" + surplusPickNum +
                ", pickId=" + pickId +
                ", addHeatScore=" + addHeatScore +
                ", alertVerifyEmail=" + alertVerifyEmail +
                ", ifUploadToBlock=" + ifUploadToBlock +
                ", operatorCreditValue=" + operatorCreditValue +
                '}';
    }
}
