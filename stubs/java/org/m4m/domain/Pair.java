// Stand-in for Intel Media for Mobile's domain.Pair: two values (a segment's start and end here).
package org.m4m.domain;

public class Pair<L, R> {

    public L left;
    public R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}
