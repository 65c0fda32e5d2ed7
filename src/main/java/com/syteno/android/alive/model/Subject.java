/*
 * Caches subjects in an ActiveAndroid table exposed through a content URI. Rows are looked up by
 * their own string id column, which is separate from the _id row key.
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

@Table(id = "_id", name = "Subjects")
public class Subject extends Model {

    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("Subjects")
            .build();

    /**
     * Unique on id, so saving a subject again with the same id replaces the stored row.
     */
    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String id;

    @Column(name = "imagePath")
    public String imagePath;

    @Column(name = "name")
    public String name;

    public static void deleteAll() {
        new Delete().from(Subject.class).execute();
    }

    /**
     * No ordering is given, so rows come back in whatever order the query yields them.
     */
    public static List<Subject> getSubjectList() {
        return new Select().from(Subject.class).execute();
    }

    /**
     * Returns null when no subject has this id.
     */
    public static Subject getSubject(String subjectId) {
        return new Select().from(Subject.class).where("id = ?", subjectId).executeSingle();
    }
}
