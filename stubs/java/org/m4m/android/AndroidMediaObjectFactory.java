// Stand-in for Intel Media for Mobile's android.AndroidMediaObjectFactory: gives out the platform objects
// (here only the EGL utility) that MediaComposer and MediaFileInfo use.
package org.m4m.android;

import android.content.Context;

import org.m4m.domain.graphics.IEglUtil;

public class AndroidMediaObjectFactory {

    private final Context context;
    private IEglUtil eglUtil;

    public AndroidMediaObjectFactory(Context context) {
        this.context = context;
    }

    public IEglUtil getEglUtil() {
        if (eglUtil == null) {
            eglUtil = new EglUtil();
        }
        return eglUtil;
    }
}
