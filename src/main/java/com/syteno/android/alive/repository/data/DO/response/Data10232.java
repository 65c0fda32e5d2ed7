/*
 * Response listing challenges, plus a 0/1 flag for access to the user's proposal history.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;

import java.util.List;

/**
 * 获取挑战赛列表接口

 *
 */
public class Data10232 {

    //    挑战赛列表
    public List<ChallengeInfo> challengeList;
//    是否有权限进入我的提案入口（0--无权限，1--有权限）
    public int myPickHistoryButton;

    /**
     * Prints the list through each ChallengeInfo's toString and the flag as a plain number.
     */
    @Override
    public String toString() {
        return "Data10232{" +
                "challengeList=" + challengeList +
                ", myPickHistoryButton=" + myPickHistoryButton +
                '}';
    }
}
