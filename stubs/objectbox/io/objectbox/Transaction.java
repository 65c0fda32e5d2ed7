// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox;

import java.util.Map;

/** One write: hands the values a Cursor collected to the Box that stores them. */
public class Transaction {
    private final Box<?> box;

    Transaction(Box<?> box) {
        this.box = box;
    }

    long write(long id, Map<Integer, Object> values) {
        return box.write(id, values);
    }
}
