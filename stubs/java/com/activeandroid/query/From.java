// Stand-in for ActiveAndroid's From: the body of a SELECT or DELETE on a model's table; values go in as "?" parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final List<Join> mJoins = new ArrayList<>();
    private final List<Object> mArguments = new ArrayList<>();
    private String mWhere;
    private String mGroupBy;
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public Join innerJoin(Class<? extends Model> table) {
        Join join = new Join(this, table);
        mJoins.add(join);
        return join;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            mArguments.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    /** Runs the query: the matching rows for a SELECT, an empty list after a DELETE. */
    public <T extends Model> List<T> execute() {
        return run(mLimit);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = run(1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> run(Integer limit) {
        TableInfo tableInfo = Cache.getTableInfo(mType);
        SQLiteDatabase db = Cache.openDatabase();
        StringBuilder sql = new StringBuilder();
        if (mDelete) {
            sql.append("DELETE FROM ").append(tableInfo.getName());
            appendClause(sql, " WHERE ", mWhere);
            db.execSQL(sql.toString(), bindValues());
            // A DELETE gives an empty list here and sends no change notice; ActiveAndroid's
            // From.execute returns null after a delete and notifies the content resolver of the
            // table's URI.
            return Collections.emptyList();
        }
        // Only the model table's columns are selected here; ActiveAndroid's Select with no columns
        // writes SELECT *, which with a join also returns the joined tables' columns.
        sql.append("SELECT ").append(tableInfo.getName()).append(".* FROM ").append(tableInfo.getName());
        for (Join join : mJoins) {
            sql.append(" INNER JOIN ").append(Cache.getTableInfo(join.mType).getName());
            appendClause(sql, " ON ", join.mOn);
        }
        appendClause(sql, " WHERE ", mWhere);
        appendClause(sql, " GROUP BY ", mGroupBy);
        appendClause(sql, " ORDER BY ", mOrderBy);
        if (limit != null) {
            sql.append(" LIMIT ").append(limit.intValue());
        }
        final Object[] values = bindValues();
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                bind(query, values);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql.toString(), null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(tableInfo.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static void appendClause(StringBuilder sql, String keyword, String clause) {
        if (clause != null && !clause.isEmpty()) {
            sql.append(keyword).append(clause);
        }
    }

    /** The arguments in the form SQLite stores them: booleans as 1/0, dates as epoch millis. */
    private Object[] bindValues() {
        Object[] values = new Object[mArguments.size()];
        for (int i = 0; i < values.length; i++) {
            Object arg = mArguments.get(i);
            if (arg instanceof Boolean) {
                values[i] = (Boolean) arg ? 1L : 0L;
            } else if (arg instanceof Date) {
                values[i] = ((Date) arg).getTime();
            } else if (arg instanceof Enum) {
                values[i] = ((Enum<?>) arg).name();
            } else {
                values[i] = arg;
            }
        }
        return values;
    }

    private static void bind(SQLiteQuery query, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                query.bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                query.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                query.bindLong(i + 1, ((Number) value).longValue());
            } else {
                query.bindString(i + 1, value.toString());
            }
        }
    }
}
