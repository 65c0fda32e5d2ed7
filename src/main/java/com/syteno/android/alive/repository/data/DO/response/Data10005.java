/*
 * Response for posting an article, holding only an integer post result.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 提交文章接口
 **/
public class Data10005 {

    public int postResult;

    /**
     * Produces output such as Data10005{postResult=1}.
     */
    @Override
    public String toString() {
        return "Data10005{" +
                "postResult=" + postResult +
                '}';
    }
}
