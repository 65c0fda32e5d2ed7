/*
 * Upload credentials for an image or video: the target URL, the resulting path, a policy, a
 * signature and an access key.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 获取图片或视频上传的凭证
 */
public class Data10701 {

    /**
     * 上传地址
     */
    public String uploadUrl;

    /**
     * 上传完成后的视频地址
     */
    public String path;

    /**
     * policy
     */
    public String policy;

    /**
     * signature
     */
    public String signature;

    /**
     * accessKey
     */
    public String accessKey;

    /**
     * Writes all five strings into the output, each quoted, so a null value shows as 'null'.
     */
    @Override
    public String toString() {
        return "Data10701{" +
                "uploadUrl='" + uploadUrl + '\'' +
                ", path='" + path + '\'' +
                ", policy='" + policy + '\'' +
                ", signature='" + signature + '\'' +
                ", accessKey='" + accessKey + '\'' +
                '}';
    }
}
