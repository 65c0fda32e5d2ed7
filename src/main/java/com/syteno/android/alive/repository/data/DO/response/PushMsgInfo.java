/*
 * Carries one push message as public mutable fields: id, type, text, regDate, sender, article id,
 * thumbnail, jump target, extra payload and ifFinished.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class PushMsgInfo {
    public String msgId;
    public int msgType;
    public String msg;
    public String regDate;
    public BriefUser sernderInfo;
    public String articleId;
    public String thumbPath;
    public int jumpType;
    public String jumpInfo;
    public String extra;
    public int ifFinished;


    /**
     * The output quotes regDate, thumbPath, jumpType and extra but leaves msg, msgId and articleId
     * unquoted, and it leaves out jumpInfo and ifFinished. sernderInfo is printed through its own
     * toString.
     */
    @Override public String toString() {
        return "PushMsgInfo{"
                + "msgId="
                + msgId
                + ", msgType="
                + msgType
                + ", msg="
                + msg
                + ", regDate='"
                + regDate
                + '\''
                + ", sernderInfo="
                + sernderInfo
                + ", articleId="
                + articleId
                + ", thumbPath='"
                + thumbPath
                + '\''
                + ", jumpType='"
                + jumpType
                + '\''
                + ", extra='"
                + extra
                + '\''
                + '}';
    }
}
