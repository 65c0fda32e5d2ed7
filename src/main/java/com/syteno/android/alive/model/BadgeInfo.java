/*
 * Maps a user's score to a badge image by looking up the stored score range that contains it.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(id = "_id", name = "BadgeInfos")
public class BadgeInfo extends Model {
    public static final Uri CONTENT_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.syteno.android.alive")
            .path("BadgeInfos")
            .build();

    @Column(name = "imagePath", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String IMAGEPATH;

    @Column(name = "minScore")
    public long MINSCORE;

    @Column(name = "maxScore")
    public long MAXSCORE;

    @Nullable
    public static String getBadgeUrl(long userScore) {
        // The range is half-open, minScore <= score < maxScore: with min 100 and max 200, a score
        // of 100 matches but 200 does not. If ranges overlap, executeSingle returns whichever
        // matching row the query yields first, because no order is given.
        BadgeInfo badgeInfo = new Select().from(BadgeInfo.class).where("minScore <= ? AND ? < maxScore", userScore, userScore).executeSingle();
        // Returns null when no stored range covers the score.
        if (badgeInfo == null) {
            return null;
        }

        return badgeInfo.IMAGEPATH;
    }
}
