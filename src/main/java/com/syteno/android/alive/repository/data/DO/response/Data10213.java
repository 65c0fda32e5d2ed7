package com.syteno.android.alive.repository.data.DO.response;

/**
 * 删除文章接口
 *
 */
public class Data10213 {



//    文章id
    public int articleId;
}
