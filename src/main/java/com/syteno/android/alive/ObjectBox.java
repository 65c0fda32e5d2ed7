/*
 * Process-wide holder for the one BoxStore. The nested holder class creates the instance on the
 * first getInstance call, and getBoxStore returns null until init has built the store from
 * MyObjectBox.
 */
package com.syteno.android.alive;

import android.app.Application;

import io.objectbox.BoxStore;

public class ObjectBox {
    private BoxStore boxStore;

    static class InstanceHolder {
        static final ObjectBox instance = new ObjectBox();
    }

    public static ObjectBox getInstance() {
        return InstanceHolder.instance;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void init(Application application) {
        boxStore = MyObjectBox.builder().androidContext(application).build();
    }

    private ObjectBox() {
    }
}
