/*
 * Holds a non-null keywords string and an Int lastArticleId, both fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10222 constructor(
        val keywords: String, //关键字
        val lastArticleId: Int //上一页最后一条文章 Id
)
