// Stand-in for ActiveAndroid's Select query builder: starts a SELECT of model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
