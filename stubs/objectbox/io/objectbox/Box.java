// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The stored objects of one entity class, as property values keyed by id (in id order). put() runs
 * the entity's generated Cursor, which hands the values over and writes the assigned id back; reads
 * build new objects from the values, so callers never share an object with the store.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final Set<Integer> uniquePropertyIds;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info, Set<Integer> uniquePropertyIds) {
        this.store = store;
        this.info = info;
        this.uniquePropertyIds = uniquePropertyIds;
    }

    /** Stores the entity, replacing the one with its id; an id of 0 gets the next id. */
    public synchronized long put(T entity) {
        return info.getCursorFactory().createCursor(new Transaction(this), 0, store).put(entity);
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            rows.remove(info.getIdGetter().getId(entity));
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    synchronized long write(long id, Map<Integer, Object> values) {
        for (int propertyId : uniquePropertyIds) {
            Object value = values.get(propertyId);
            for (Map.Entry<Long, Map<Integer, Object>> row : rows.entrySet()) {
                if (value != null && row.getKey() != id && value.equals(row.getValue().get(propertyId))) {
                    throw new IllegalStateException("Unique constraint for " + info.getEntityName()
                            + " property " + propertyId + " would be violated by " + value);
                }
            }
        }
        if (id == 0) {
            id = lastId + 1;
        }
        lastId = Math.max(lastId, id);
        rows.put(id, new HashMap<>(values));
        return id;
    }

    /**
     * New objects for the stored rows that match, in id order, skipping offset of them and giving at
     * most limit (0: no limit).
     */
    @Internal
    public synchronized List<T> find(Predicate<Map<Integer, Object>> match, long offset, long limit) {
        List<T> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : rows.entrySet()) {
            if (limit != 0 && found.size() >= limit) {
                break;
            }
            if (match.test(row.getValue()) && offset-- <= 0) {
                found.add(read(row.getKey(), row.getValue()));
            }
        }
        return found;
    }

    private T read(long id, Map<Integer, Object> values) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            set(entity, info.getIdProperty(), id);
            for (Property<T> property : info.getAllProperties()) {
                Object value = values.get(property.id);
                if (value != null) {
                    set(entity, property, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + info.getEntityName(), e);
        }
    }

    private void set(T entity, Property<T> property, Object value) throws ReflectiveOperationException {
        Field field = info.getEntityClass().getDeclaredField(property.name);
        field.setAccessible(true);
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            value = ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            value = ((Number) value).longValue();
        } else if (type == float.class || type == Float.class) {
            value = ((Number) value).floatValue();
        } else if (type == double.class || type == Double.class) {
            value = ((Number) value).doubleValue();
        } else if (value instanceof byte[]) {
            value = ((byte[]) value).clone();
        }
        field.set(entity, value);
    }
}
