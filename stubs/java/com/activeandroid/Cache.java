// Stand-in for ActiveAndroid's Cache: holds the app context, the model database and what is known of each model's table.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<>();
    private static Context sContext;
    private static SQLiteOpenHelper sOpenHelper;

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sOpenHelper != null) {
            sOpenHelper.close();
        }
        sTableInfos.clear();
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sOpenHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created per model class when the class is first used (see getTableInfo).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sOpenHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        return sOpenHelper.getWritableDatabase();
    }

    /**
     * Reads the model class's annotations on first use and makes sure its table exists. The table
     * is created outside the lock, so a thread inside a transaction never waits on another one here.
     */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo;
        synchronized (Cache.class) {
            tableInfo = sTableInfos.get(type);
            if (tableInfo == null) {
                tableInfo = new TableInfo(type);
                sTableInfos.put(type, tableInfo);
            }
        }
        tableInfo.ensureCreated(openDatabase());
        return tableInfo;
    }

    /** Forgets the table knowledge read so far; it is read again (and checked) on next use. */
    static synchronized void clear() {
        sTableInfos.clear();
    }
}
