/*
 * Data class wrapping one article id, so two instances are equal exactly when their ids match.
 */
package com.syteno.android.alive.model.event

data class DeleteArticleEvent(val articleId: String)
