// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A built query: its results are new objects, in id order. */
public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> match;

    Query(Box<T> box, Predicate<Map<Integer, Object>> match) {
        this.box = box;
        this.match = match;
    }

    public long count() {
        return box.find(match, 0, 0).size();
    }

    /** Skips offset matches and returns at most limit of the rest (0: all of them). */
    public List<T> find(long offset, long limit) {
        return box.find(match, offset, limit);
    }

    public T findFirst() {
        List<T> found = box.find(match, 0, 1);
        return found.isEmpty() ? null : found.get(0);
    }
}
