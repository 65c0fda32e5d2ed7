/*
 * Caches events in an ActiveAndroid table keyed by image path. Each row's one-letter type string
 * is decoded into the EventType enum on demand.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(id = "_id", name = "Events")
public class Event extends Model {
    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("Events")
            .build();

    /**
     * A row saved again with the same imagePath replaces the existing one, so imagePath acts as
     * the lookup key for getEvent.
     */
    @Column(name = "imagePath", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String imagePath;

    @Column(name = "type")
    public String type;

    @Column(name = "name")
    public String name;

    @Column(name = "value")
    public String value;

    public static void deleteAll() {
        new Delete().from(Event.class).execute();
    }

    /**
     * No ordering is given, so rows come back in whatever order the query yields them.
     */
    public static List<Event> getEventList() {
        return new Select().from(Event.class).execute();
    }

    /**
     * Returns null when no event has this imagePath.
     */
    public static Event getEvent(String imagePath) {
        return new Select().from(Event.class).where("imagePath = ?", imagePath).executeSingle();
    }

    /**
     * Maps the stored letter to an enum constant. Any other letter throws RuntimeException, and a
     * null type throws NullPointerException because it is a switch on a String.
     */
    public EventType getEventType(){
        switch(type){
            case "I":
                return EventType.I;
            case "U":
                return EventType.U;
            case "A":
                return EventType.A;
            case "L":
                return EventType.L;
            case "W":
                return EventType.W;
            default:
                throw new RuntimeException("there is no type that matches the type "+type+" + make sure your using types correctly");
        }
    }

    public enum EventType{
        I,U,A,L,W
    }
}
