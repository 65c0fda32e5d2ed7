/*
 * Response with an article's comments and the article's author.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 获取文章评论接口
 

 *
 */
public class Data10210 {

    //    评论列表
    public List<Comment> comments;
//    文章作者
    public BriefUser articleAuthor;

    /**
     * Comment defines no toString, so each list element prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "Data10210{" +
                "comments=" + comments +
                ", articleAuthor=" + articleAuthor +
                '}';
    }
}
