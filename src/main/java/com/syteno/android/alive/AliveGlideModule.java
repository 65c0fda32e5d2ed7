package com.syteno.android.alive;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp and its request classes for the app.
 */
@GlideModule
public final class AliveGlideModule extends AppGlideModule {
}
