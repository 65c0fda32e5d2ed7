/*
 * Feedback response with the same three fields as the feedback request parameters: content,
 * contact and image ids.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 反馈接口
 **/
public class Data10501 {


    /**
     * 反馈内容
     */
    public String content;

    /**
     * contact
     */
    public String contact;


    /**
     * 反馈图片（图片id）
     */
    public List<String> imageList;

    /**
     * The output is labelled Data rather than Data10501; content and contact are quoted and the
     * image list prints in brackets.
     */
    @Override
    public String toString() {
        return "Data{" +
                "content='" + content + '\'' +
                ", contact='" + contact + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
