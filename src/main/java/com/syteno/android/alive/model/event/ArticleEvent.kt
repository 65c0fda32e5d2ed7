/*
 * Declares a class with no properties, so an instance carries nothing beyond its type.
 */
package com.syteno.android.alive.model.event

class ArticleEvent
