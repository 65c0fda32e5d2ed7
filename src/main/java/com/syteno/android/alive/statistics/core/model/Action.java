package com.syteno.android.alive.statistics.core.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One analytics action waiting to be sent. The fields are read and written directly by
 * ActionCursor and Action_, so their names and types must stay as they are.
 */
@Entity
public class Action {

    @Id
    public long id;
    public String session;
    public long timestamp;
    public String version;
    public int release;
    public int platform;
    public String device;
    public String userID;
    public float longitude;
    public float latitude;
    public int actionID;
    public int pageID;
    public String extra;
    public String deviceId;

    public Action() {
    }

    /**
     * The app, device and session fields are filled afterwards by acquire().
     */
    public Action(int pageID, int actionID, String userID, String extra) {
        this.pageID = pageID;
        this.actionID = actionID;
        this.userID = userID;
        this.extra = extra;
    }
}
