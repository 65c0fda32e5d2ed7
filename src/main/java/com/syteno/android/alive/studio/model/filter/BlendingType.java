package com.syteno.android.alive.studio.model.filter;

/**
 * How a filter's texture is combined with the video colour (see BlendingFilter).
 */
public enum BlendingType {
    ADDITION,
    SCREEN,
    LIGHTEN,
    DARKEN,
    OVERLAY,
    MULTIPLY,
    ALPHA,
    SOFT_LIGHT,
    HARD_LIGHT,
    NONE
}
