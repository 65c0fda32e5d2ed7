/*
 * Stores the known hashtags in an ActiveAndroid table and returns them as strings. Any "#" entry
 * is moved to the front, and the list falls back to a single "#" when the table is empty.
 */
package com.syteno.android.alive.model;

import androidx.annotation.NonNull;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Table(id = "_id", name = "HashTags")
public class HashTag extends Model {

    /**
     * A unique, non-null hashtag, so saving the same text twice leaves only one row.
     */
    @Column(name = "hashtag", notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String hashtag;

    public HashTag() {
        super();
    }

    public static void deleteAll() {
        new Delete().from(HashTag.class).execute();
    }

    @NonNull
    public static List<String> getHashTagList() {
        // Sorting by _id keeps insertion order, which the sort below preserves for every entry
        // except "#".
        List<HashTag> items = new Select().from(HashTag.class).orderBy("_id ASC").execute();

        List<String> results = new ArrayList<>();

        // An empty table never yields an empty list; the caller always gets at least ["#"].
        if (Utils.isEmpty(items)) {
            results.add("#");
            return results;
        }

        for (HashTag item : items) {
            results.add(item.hashtag);
        }

        // Collections.sort is stable, so only "#" moves: [b, #, a] becomes [#, b, a].
        Collections.sort(results, new HashTagComparator());

        return results;
    }

    /**
     * Ranks "#" before everything else and treats all other pairs as equal.
     */
    private static class HashTagComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            if (o1.equals("#")) {
                return o2.equals("#") ? 0 : -1;
            }
            if (o2.equals("#")) {
                return 1;
            }
            return 0;
        }
    }
}
