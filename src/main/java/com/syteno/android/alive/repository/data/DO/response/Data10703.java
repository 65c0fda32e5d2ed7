/*
 * Update-check response that moves between Android components as a Parcelable; the Parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.syteno.android.alive.repository.data.DO.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Data10703 implements Parcelable {

    /**
     * updateType: 1 不更新; 其它 更新
     */
    public int updateType;

    /**
     * alertTitle: 弹框标题
     */
    public String alertTitle;

    /**
     * alertDescription: 弹窗描述
     */
    public String alertDescription;

    /**
     * apkDownloadUrl: 下载地址
     */
    public String apkDownloadUrl;

    /**
     * maxRelease: 最大版本号
     */
    public int maxRelease;

    /**
     * Reads updateType, then the three strings, then maxRelease, in the exact order writeToParcel
     * writes them; reordering one side without the other shifts every later value.
     */
    protected Data10703(Parcel in) {
        updateType = in.readInt();
        alertTitle = in.readString();
        alertDescription = in.readString();
        apkDownloadUrl = in.readString();
        maxRelease = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<Data10703> CREATOR = new Creator<Data10703>() {
        @Override
        public Data10703 createFromParcel(Parcel in) {
            return new Data10703(in);
        }

        @Override
        public Data10703[] newArray(int size) {
            return new Data10703[size];
        }
    };

    @Override
    public String toString() {
        return "Data10703{" +
                "updateType=" + updateType +
                ", alertTitle='" + alertTitle + '\'' +
                ", alertDescription='" + alertDescription + '\'' +
                ", apkDownloadUrl='" + apkDownloadUrl + '\'' +
                ", maxRelease=" + maxRelease +
                '}';
    }

    /**
     * Zero because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the parcel layout that the protected constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(updateType);
        dest.writeString(alertTitle);
        dest.writeString(alertDescription);
        dest.writeString(apkDownloadUrl);
        dest.writeInt(maxRelease);
    }
}
