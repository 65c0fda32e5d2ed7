/*
 * Response for one page of nested replies, with the counts of replies still left before it and
 * after it.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 获取楼中楼评论接口
 *
 */
public class Data10211 {


    //    评论列表
    public List<Comment> comments;
    //    上一楼的剩余评论数
    public int beforeCountNum;
    //    下一楼的剩余评论数
    public int afterCountNum;

    /**
     * Comment has no toString, so list elements appear only as their class name and hash code.
     */
    @Override
    public String toString() {
        return "Data10211{" +
                "comments=" + comments +
                ", beforeCountNum=" + beforeCountNum +
                ", afterCountNum=" + afterCountNum +
                '}';
    }
}
