/*
 * Names the four effect categories an effect can belong to.
 */
package com.syteno.android.alive.studio.model;

/**
 * Effect type.
 */

public enum Category {
    FILTER,
    OBJECT,
    TEXT,
    BGM
}
