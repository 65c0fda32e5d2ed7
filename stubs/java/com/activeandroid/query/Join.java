// Stand-in for ActiveAndroid's Join: an INNER JOIN of another model's table, finished by on().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Join {

    private final From mFrom;
    final Class<? extends Model> mType;
    String mOn;

    Join(From from, Class<? extends Model> type) {
        mFrom = from;
        mType = type;
    }

    public From on(String on) {
        mOn = on;
        return mFrom;
    }
}
