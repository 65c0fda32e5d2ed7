/*
 * Response for posting a comment: the new comment id, the heat gain, a credit value and two
 * integer flags.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**发布评论接口
 *
 */
public class Data10209 {


//    评论id
    public int commentId;
    //     增加的热度值
    public int addHeatScore;
    public int operatorCreditValue;
//     判断是上升还是下降：1-上升；0-下降
    public int ifUploadToBlock;
//    验证
    public int alertVerifyEmail;

    /**
     * Fields print in a different order from their declaration, with alertVerifyEmail placed
     * before ifUploadToBlock and operatorCreditValue.
     */
    @Override
    public String toString() {
        return "Data10209{" +
                "commentId=" + commentId +
                ", addHeatScore=" + addHeatScore +
                ", alertVerifyEmail=" + alertVerifyEmail +
                ", ifUploadToBlock=" + ifUploadToBlock +
                ", operatorCreditValue=" + operatorCreditValue +
                '}';
    }
}
