/*
 * Feedback response holding a single 0/1 flag.
 */
package com.syteno.android.alive.repository.data.DO.response;

/** 消息反馈接口
 *
 */
public class Data10502 {
//    判断是否上升--0-否,1-是
    public int ifUploadToBlock;

    /**
     * Produces output such as Data10502{ifUploadToBlock=1}.
     */
    @Override
    public String toString() {
        return "Data10502{" +
                "ifUploadToBlock=" + ifUploadToBlock +
                '}';
    }
}
