package com.syteno.android.alive.component.mvp;

/**
 * Marker for the view side of a presenter; each contract view adds its own callbacks.
 */
public interface BaseView {
}
