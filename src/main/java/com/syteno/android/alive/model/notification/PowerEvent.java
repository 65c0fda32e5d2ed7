/*
 * Carries a message, an integer type and an article id, and implements Parcelable so it can travel
 * inside Intents or Bundles.
 */
package com.syteno.android.alive.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PowerEvent implements Parcelable {
    public String message;
    public int type;
    public String articleId;

    public PowerEvent(String message, int type, String articleId) {
        this.message = message;
        this.type = type;
        this.articleId = articleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order string, int, string must match the read order in the Parcel constructor;
        // otherwise values shift into the wrong fields.
        dest.writeString(this.message);
        dest.writeInt(this.type);
        dest.writeString(this.articleId);
    }

    protected PowerEvent(Parcel in) {
        this.message = in.readString();
        this.type = in.readInt();
        this.articleId = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances.
     */
    public static final Parcelable.Creator<PowerEvent> CREATOR = new Parcelable.Creator<PowerEvent>() {
        @Override
        public PowerEvent createFromParcel(Parcel source) {
            return new PowerEvent(source);
        }

        @Override
        public PowerEvent[] newArray(int size) {
            return new PowerEvent[size];
        }
    };
}
