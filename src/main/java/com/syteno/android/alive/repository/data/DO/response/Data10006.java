/*
 * Response for sending a verification email: the address, whether verification succeeded and how
 * many verify emails were sent today.
 */
package com.syteno.android.alive.repository.data.DO.response;

 /**
 * 发送验证邮箱地址接口
 *
 */
public class Data10006 {

     /**
      * 邮箱
      */
    public String email;
     /**
     * 邮箱是否验证成功(1 是，0 否)
     */
    public int emailVerifyResult;
     /**
     * 当天提交验证邮件次数
     */
    public int todayPostVerifyNum;
    /**
     * Quotes the email, so a null address prints as email='null'.
     */
    @Override
    public String toString() {
        return "Data10006{" +
                "email='" + email + '\'' +
                ", emailVerifyResult=" + emailVerifyResult +
                ", todayPostVerifyNum=" + todayPostVerifyNum +
                '}';
    }
}
