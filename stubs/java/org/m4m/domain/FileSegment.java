// Stand-in for Intel Media for Mobile's domain.FileSegment: a time span of a file, in microseconds.
package org.m4m.domain;

public class FileSegment extends Pair<Long, Long> {

    public FileSegment(long startUs, long endUs) {
        super(startUs, endUs);
    }
}
