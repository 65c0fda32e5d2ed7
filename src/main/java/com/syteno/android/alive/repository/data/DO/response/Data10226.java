/*
 * Response with a challenge's details and the user's entry article in that challenge.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;

/**
 * 获取挑战赛详情挑战赛信息和作品接口
 *

 *
 */
public class Data10226 {

    //    挑战赛信息
    public ChallengeInfo challengeInfo;
//    用户参与挑战赛的作品信息
    public ArticleDO articleInfo;

    /**
     * True only when articleInfo exists and holds a non-null articleId; an article object with no
     * id counts as not participated.
     */
    public boolean isParticipated() {
        return articleInfo != null && articleInfo.articleId != null;
    }

    @Override
    public String toString() {
        return "Data10226{" +
                "challengeInfo=" + challengeInfo +
                ", articleInfo=" + articleInfo +
                '}';
    }
}
