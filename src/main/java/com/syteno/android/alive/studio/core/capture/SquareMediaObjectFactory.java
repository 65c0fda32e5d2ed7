package com.syteno.android.alive.studio.core.capture;

import android.content.Context;

import org.m4m.android.AndroidMediaObjectFactory;

/**
 * The media object factory of one square camera session: the EGL utility its crop effect and
 * preview share.
 */
public class SquareMediaObjectFactory extends AndroidMediaObjectFactory {

    public SquareMediaObjectFactory(Context context) {
        super(context);
    }
}
