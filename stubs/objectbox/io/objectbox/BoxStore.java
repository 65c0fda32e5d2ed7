// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox;

import java.util.Map;

/** An in-memory store: one Box, holding the stored values, per registered entity class. */
public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes;

    BoxStore(Map<Class<?>, Box<?>> boxes) {
        this.boxes = boxes;
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }
}
