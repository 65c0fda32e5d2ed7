/*
 * Writes Action entities into the ObjectBox store by turning each field into property-id and value
 * slots for the native collect calls. Property ids are copied once from Action_ into static
 * fields. put spreads the thirteen data properties over three collect calls and writes the id the
 * store returns back into the entity. Action_ hands out the nested Factory, which builds a cursor
 * from a transaction, a native cursor handle and the store.
 */
package com.syteno.android.alive.statistics.core.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for 'Action'.
 * Note: this class is an implementation detail of the {@link BoxStore} API.
 */
public final class ActionCursor extends Cursor<Action> {
    private static final Action_.ActionIdGetter ID_GETTER = Action_.__ID_GETTER;
    private static final int __ID_session = Action_.session.id;
    private static final int __ID_timestamp = Action_.timestamp.id;
    private static final int __ID_version = Action_.version.id;
    private static final int __ID_release = Action_.release.id;
    private static final int __ID_platform = Action_.platform.id;
    private static final int __ID_device = Action_.device.id;
    private static final int __ID_userID = Action_.userID.id;
    private static final int __ID_longitude = Action_.longitude.id;
    private static final int __ID_latitude = Action_.latitude.id;
    private static final int __ID_actionID = Action_.actionID.id;
    private static final int __ID_pageID = Action_.pageID.id;
    private static final int __ID_extra = Action_.extra.id;
    private static final int __ID_deviceId = Action_.deviceId.id;

    public ActionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Action_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Action entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Action entity) {
        String session = entity.session;
        // A zero property id makes the collect call skip that slot, so a null string is left unset
        // rather than written. The same check repeats for every string field.
        int __id1 = session != null ? __ID_session : 0;
        String version = entity.version;
        int __id4 = version != null ? __ID_version : 0;
        String device = entity.device;
        int __id6 = device != null ? __ID_device : 0;
        String userID = entity.userID;
        int __id7 = userID != null ? __ID_userID : 0;
        // PUT_FLAG_FIRST opens the multi-call put, and the 0 passed before it stands in the
        // object-id position.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, session, __id4, version, __id6, device, __id7, userID);

        String extra = entity.extra;
        int __id13 = extra != null ? __ID_extra : 0;
        String deviceId = entity.deviceId;
        int __id14 = deviceId != null ? __ID_deviceId : 0;
        // Primitive fields are always written with their real ids. Longitude takes the
        // floating-point slot here, which leaves latitude for the final call.
        collect313311(cursor, 0, 0,
                __id13, extra, __id14, deviceId, 0, null, 0, null,
                __ID_timestamp, entity.timestamp, __ID_release, entity.release, __ID_platform, entity.platform,
                __ID_actionID, entity.actionID, __ID_pageID, entity.pageID, 0, 0, __ID_longitude, entity.longitude, 0, 0);
        // Only this call carries entity.id and PUT_FLAG_COMPLETE, which ends the put. For a new
        // entity the id is 0 and the store assigns one.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                __ID_latitude, entity.latitude, 0, 0);

        // Writing the id back means a later put of the same object updates that record instead of
        // inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Action> {
        @Override
        public Cursor<Action> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ActionCursor(tx, cursor, boxStore);
        }
    }
}
