// Stand-in for ActiveAndroid's Model: a row of the table its subclass's @Table names, saved and deleted by its row id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** Row id; null until the model is saved or when it was built rather than loaded. */
    Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Updates the row with this id, or inserts a new row when there is none (never saved, or the
     * row was deleted meanwhile). Unique columns resolve clashes by their ON CONFLICT action; an
     * insert that is ignored leaves the id null.
     */
    public final Long save() {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = tableInfo.toValues(this);
        if (mId == null || db.update(tableInfo.getName(), values,
                tableInfo.getIdName() + " = ?", new String[]{mId.toString()}) == 0) {
            long rowId = db.insert(tableInfo.getName(), null, values);
            mId = rowId == -1 ? null : rowId;
        }
        return mId;
    }

    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(tableInfo.getName(), tableInfo.getIdName() + " = ?",
                new String[]{mId.toString()});
    }

    /** Two models are equal when they are the same saved row of the same class. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (mId == null || obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().hashCode() + mId.hashCode();
    }
}
