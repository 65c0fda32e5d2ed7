/*
 * Carries a notification's message, article id, jump target and jump type plus an extra string,
 * and can be passed between Android components as a Parcelable.
 */
package com.syteno.android.alive.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NEvent implements Parcelable{
    public String message;
    public String articleId;
    public String jumpInfo;
    public int jumpType;
    public String extra;

    public NEvent(String message, String articleId, String jumpInfo, int jumpType, String extra) {
        this.message = message;
        this.articleId = articleId;
        this.jumpInfo = jumpInfo;
        this.jumpType = jumpType;
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // No file descriptors are contained, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order; adding or reordering a field means changing both together, or values
        // land in the wrong fields.
        dest.writeString(this.message);
        dest.writeString(this.articleId);
        dest.writeString(this.jumpInfo);
        dest.writeInt(this.jumpType);
        dest.writeString(this.extra);
    }

    protected NEvent(Parcel in) {
        this.message = in.readString();
        this.articleId = in.readString();
        this.jumpInfo = in.readString();
        this.jumpType = in.readInt();
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<NEvent> CREATOR = new Parcelable.Creator<NEvent>() {
        @Override
        public NEvent createFromParcel(Parcel source) {
            return new NEvent(source);
        }

        @Override
        public NEvent[] newArray(int size) {
            return new NEvent[size];
        }
    };
}
