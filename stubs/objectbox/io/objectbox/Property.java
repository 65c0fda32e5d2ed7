// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox;

/** One stored field of an entity: the store keys its values by id and maps them to the field by name. */
public class Property<ENTITY> {
    public final int id;
    public final Class<?> type;
    public final String name;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this(entity, ordinal, id, type, name);
    }
}
