// Stand-in for Intel Media for Mobile's MediaFile: a source file of a MediaComposer and the time
// segments (microseconds) to take from it.
package org.m4m;

import org.m4m.domain.Pair;

import java.util.ArrayList;
import java.util.List;

public class MediaFile {

    private final Uri uri;
    private final List<Pair<Long, Long>> segments = new ArrayList<>();

    MediaFile(Uri uri) {
        this.uri = uri;
    }

    public void addSegment(Pair<Long, Long> segment) {
        segments.add(segment);
    }

    Uri getUri() {
        return uri;
    }

    List<Pair<Long, Long>> getSegments() {
        return segments;
    }
}
