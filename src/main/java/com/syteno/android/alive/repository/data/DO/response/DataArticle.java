/*
 * Response wrapping a single ArticleDO as articleInfo.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

public class DataArticle {

    /**
     * 具体介绍见ArticleDO
     */
    public ArticleDO articleInfo;

}
