// Part of the ActiveAndroid stand-in: one model class's table (name, id column, columns) read from its annotations, and the mapping of rows to fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    private final Class<? extends Model> mType;
    private final String mName;
    private final String mIdName;
    private final List<Field> mFields = new ArrayList<>();
    private volatile boolean mCreated;

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        mIdName = table != null ? table.id() : "Id";
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    String getIdName() {
        return mIdName;
    }

    /**
     * In this stub each model's table is created the first time its class is used; ActiveAndroid
     * creates the tables of all models when the database itself is created.
     */
    void ensureCreated(SQLiteDatabase db) {
        if (!mCreated) {
            db.execSQL(createSql());
            mCreated = true;
        }
    }

    private String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(mIdName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Field field : mFields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            String[] groupNames = column.uniqueGroups();
            Column.ConflictAction[] actions = column.onUniqueConflicts();
            for (int i = 0; i < groupNames.length; i++) {
                List<String> members = groups.get(groupNames[i]);
                if (members == null) {
                    members = new ArrayList<>();
                    groups.put(groupNames[i], members);
                }
                members.add(column.name());
                if (i < actions.length && !groupActions.containsKey(groupNames[i])) {
                    groupActions.put(groupNames[i], actions[i]);
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            sql.append(", UNIQUE (").append(TextUtils.join(", ", group.getValue())).append(')');
            Column.ConflictAction action = groupActions.get(group.getKey());
            if (action != null) {
                sql.append(" ON CONFLICT ").append(action.name());
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Only strings, enums, numbers, booleans and dates get a column type in this stub, and any
     * other field type throws. ActiveAndroid also maps a related Model field to an INTEGER id
     * column and byte[] to BLOB.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("Unsupported column type: " + type.getName());
    }

    /** The model's column values, ready for an insert or update. */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mFields) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Enum) {
                    values.put(name, ((Enum<?>) value).name());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** A new model object filled from the cursor's current row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(mIdName));
            for (Field field : mFields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean isNull = cursor.isNull(index);
                if (type == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (type == boolean.class) {
                    field.setBoolean(model, cursor.getInt(index) != 0);
                } else if (type == float.class) {
                    field.setFloat(model, cursor.getFloat(index));
                } else if (type == double.class) {
                    field.setDouble(model, cursor.getDouble(index));
                } else if (isNull) {
                    field.set(model, null);
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (type.isEnum()) {
                    field.set(model, Enum.valueOf((Class) type, cursor.getString(index)));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + mType.getName() + " from " + mName, e);
        }
    }
}
