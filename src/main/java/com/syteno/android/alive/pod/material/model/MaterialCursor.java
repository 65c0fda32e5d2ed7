/*
 * Reads and writes Material objects in an ObjectBox store. The nested factory builds a cursor over
 * a transaction handle, getId reads the key through Material_'s id getter, and put packs the
 * non-id fields into one native collect call. The property ids it sends are copied from the
 * Material_ properties once, when the class loads.
 */
package com.syteno.android.alive.pod.material.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Material".
 */
public final class MaterialCursor extends Cursor<Material> {

    /**
     * Handed out by Material_.getCursorFactory so ObjectBox can build a MaterialCursor for a given
     * transaction and native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<Material> {
        @Override
        public Cursor<Material> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new MaterialCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final Material_.MaterialIdGetter ID_GETTER = Material_.__ID_GETTER;
    /** Id for url. */
    private static final int __ID_url = Material_.url.id;
    /** Id for localPath. */
    private static final int __ID_localPath = Material_.localPath.id;
    /** Id for status. */
    private static final int __ID_status = Material_.status.id;
    /** Id for type. */
    private static final int __ID_type = Material_.type.id;

    public MaterialCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Material_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Material entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Material entity) {
        String url = entity.url;
        // A property id of 0 marks an unused slot, so a null url is sent with no field id and no
        // value is written for it; localPath below follows the same rule.
        int __id1 = url != null ? __ID_url : 0;
        String localPath = entity.localPath;
        int __id2 = localPath != null ? __ID_localPath : 0;
        // Slots are grouped by kind: two string slots carry url and localPath, the int status and
        // type go in long slots, and every other slot passes id 0. The id the store returns is
        // assigned back to entity.id, so a later put of the same object updates its row.
        return entity.id = collect313311(cursor, entity.id, 3,
                __id1, url, __id2, localPath,
                0, null, 0, null,
                __ID_status, entity.status, __ID_type, entity.type,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
