/*
 * Holds an award's title, money text and navigate value as nullable strings, plus a description
 * that defaults to null.
 */
package com.syteno.android.alive.model.acn

class AcnAward(
    val title: String?,
    val money: String?,
    val navigate: String?,
    val description: String? = null
)
