// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

/** Collects the conditions of a Query; they combine with AND, and none matches every object. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<Map<Integer, Object>> match = values -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Matches the string property ignoring case, the default of ObjectBox 2.x string conditions. */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        match = match.and(values -> {
            Object stored = values.get(property.id);
            return stored instanceof String && ((String) stored).equalsIgnoreCase(value);
        });
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, match);
    }
}
