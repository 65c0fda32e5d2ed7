/*
 * Describes the Action entity to ObjectBox: its class, names, entity id, one Property per field,
 * the id property, the id getter and the cursor factory. Static fields hold a single shared
 * instance, and the EntityInfo overrides simply return those statics. ActionCursor reads its
 * property ids from the fields here, so both must stay in step with the Action class.
 */
package com.syteno.android.alive.statistics.core.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Action_ implements EntityInfo<Action> {

    public static final Class<Action> __ENTITY_CLASS = Action.class;
    public static final String __DB_NAME = "Action";
    public static final CursorFactory<Action> __CURSOR_FACTORY = new ActionCursor.Factory();
    public static final String __ENTITY_NAME = "Action";
    public static final int __ENTITY_ID = 2;
    @Internal
    static final ActionIdGetter __ID_GETTER = new ActionIdGetter();
    /**
     * This is declared before the Property fields because each one passes __INSTANCE to its
     * constructor during static initialization. Placed below them, they would receive null.
     */
    public final static Action_ __INSTANCE = new Action_();

    /**
     * The two numbers are the ordinal and the property id. For example, session has ordinal 1 and
     * id 2, which matches its place in __ALL_PROPERTIES.
     */
    public static final Property<Action> session = new Property<>(__INSTANCE, 1, 2, String.class, "session");

    public static final Property<Action> timestamp = new Property<>(__INSTANCE, 2, 3, long.class, "timestamp");

    public static final Property<Action> version = new Property<>(__INSTANCE, 3, 4, String.class, "version");

    public static final Property<Action> release = new Property<>(__INSTANCE, 4, 5, int.class, "release");

    public static final Property<Action> platform = new Property<>(__INSTANCE, 5, 6, int.class, "platform");

    public static final Property<Action> device = new Property<>(__INSTANCE, 6, 7, String.class, "device");

    public static final Property<Action> userID = new Property<>(__INSTANCE, 7, 8, String.class, "userID");

    public static final Property<Action> longitude = new Property<>(__INSTANCE, 8, 9, float.class, "longitude");

    public static final Property<Action> latitude = new Property<>(__INSTANCE, 9, 10, float.class, "latitude");

    public static final Property<Action> actionID = new Property<>(__INSTANCE, 10, 11, int.class, "actionID");

    public static final Property<Action> pageID = new Property<>(__INSTANCE, 11, 12, int.class, "pageID");

    public static final Property<Action> extra = new Property<>(__INSTANCE, 12, 13, String.class, "extra");

    public static final Property<Action> deviceId = new Property<>(__INSTANCE, 13, 14, String.class, "deviceId");

    /**
     * The extra true marks id as the id property. It takes ordinal 0 and property id 1 even though
     * it is declared last.
     */
    public static final Property<Action> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The array is listed in ordinal order, so each property sits at the index equal to its
     * ordinal, from id at 0 to deviceId at 13.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Action>[] __ALL_PROPERTIES = new Property[]{
            id,
            session,
            timestamp,
            version,
            release,
            platform,
            device,
            userID,
            longitude,
            latitude,
            actionID,
            pageID,
            extra,
            deviceId
    };

    public static final Property<Action> __ID_PROPERTY = id;

    @Override
    public Property<Action>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Action> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Action> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Action> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Action> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    final static class ActionIdGetter implements IdGetter<Action> {

        /**
         * Reads the public id field directly. A value of 0 marks an object that has not yet been
         * stored.
         */
        @Override
        public long getId(Action object) {
            return object.id;
        }
    }


}
