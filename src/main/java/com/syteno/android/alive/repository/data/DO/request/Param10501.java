/*
 * Feedback request parameters: the text content, the contact details and a list of image ids, all
 * set once through the constructor.
 */
package com.syteno.android.alive.repository.data.DO.request;

import java.util.List;

/**
 * 反馈接口
 **/
public class Param10501 {

    //反馈内容
    public String content;
    //联系信息
    public String contact;
    //反馈图片（图片id）
    public List<String> imageList;


    public Param10501(String content, String contact, List<String> imageList) {
        this.content = content;
        this.contact = contact;
        this.imageList = imageList;
    }



}
