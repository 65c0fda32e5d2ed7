// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reads the model from ModelBuilder.build() and builds an in-memory BoxStore for the registered entities. */
public class BoxStoreBuilder {
    /** The property flag that the model sets for an @Unique property. */
    static final int FLAG_UNIQUE = 32;

    private final Map<String, Set<Integer>> uniquePropertyIds = new HashMap<>();
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            for (int e = in.readInt(); e > 0; e--) {
                Set<Integer> unique = new HashSet<>();
                uniquePropertyIds.put(in.readUTF(), unique);
                for (int p = in.readInt(); p > 0; p--) {
                    int id = in.readInt();
                    if ((in.readInt() & FLAG_UNIQUE) != 0) {
                        unique.add(id);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable model", e);
        }
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** The store lives in memory, so it needs no directory from the context. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        Map<Class<?>, Box<?>> boxes = new HashMap<>();
        BoxStore store = new BoxStore(boxes);
        for (EntityInfo<?> info : entities) {
            boxes.put(info.getEntityClass(), newBox(store, info));
        }
        return store;
    }

    private <T> Box<T> newBox(BoxStore store, EntityInfo<T> info) {
        Set<Integer> unique = uniquePropertyIds.get(info.getDbName());
        if (unique == null) {
            throw new IllegalArgumentException("Entity " + info.getDbName() + " is not in the model");
        }
        return new Box<>(store, info, unique);
    }
}
