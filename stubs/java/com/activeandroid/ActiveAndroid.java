// Stand-in for ActiveAndroid's entry point: opens the model database and runs transactions on it.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void clearCache() {
        Cache.clear();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
