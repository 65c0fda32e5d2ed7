/*
 * Describes the Material entity to ObjectBox: its class, database name, entity id, the five stored
 * properties, how to read an object's id and how to create a cursor. The static Property constants
 * serve as query references and supply the property ids that MaterialCursor copies into its own
 * fields when it loads. Each getter returns one of the constants declared above.
 */
package com.syteno.android.alive.pod.material.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Material". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Material_ implements EntityInfo<Material> {

    public static final Class<Material> __ENTITY_CLASS = Material.class;
    public static final String __DB_NAME = "Material";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "Material";

    /**
     * One shared instance serves every caller, since MaterialCursor.Factory keeps no state.
     */
    public static final CursorFactory<Material> __CURSOR_FACTORY = new MaterialCursor.Factory();

    @Internal
    static final MaterialIdGetter __ID_GETTER = new MaterialIdGetter();

    /**
     * Static fields initialise in textual order, so __INSTANCE must stay above the Property
     * constants that pass it in; if it were moved below them, they would capture null.
     */
    public static final Material_ __INSTANCE = new Material_();

    /**
     * The arguments are the owning entity info, the ordinal position in __ALL_PROPERTIES, the
     * property id, the Java type and the name; only id adds true to flag it as the id property,
     * followed by its database name.
     */
    public static final Property<Material> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Material> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final Property<Material> localPath = new Property<>(__INSTANCE, 2, 3, String.class, "localPath");
    public static final Property<Material> status = new Property<>(__INSTANCE, 3, 4, int.class, "status");
    public static final Property<Material> type = new Property<>(__INSTANCE, 4, 5, int.class, "type");
    
    @SuppressWarnings("unchecked")
    public static final Property<Material>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            localPath,
            status,
            type
    };
    public static final Property<Material> __ID_PROPERTY = id;

    @Internal
    static final class MaterialIdGetter implements IdGetter<Material> {
        @Override
        public long getId(Material object) {
            return object.id;
        }
    }
    

    @Override
    public Property<Material> getIdProperty() {
        return __ID_PROPERTY;
    }


    @Override
    public Property<Material>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Material> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Material> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Material> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }


}
