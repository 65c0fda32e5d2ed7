package com.syteno.android.alive.repository.data.DO.request

/**
 * The currentArticleIds list is kept as passed, not copied, so later changes to it show through.
 */
class Param10208 constructor(
        val queryType: Int, //查询方式
        val currentArticleIds: List<String>, //当前已查询的文章 ID 列表
        val action: Int, //查询动作
        val tagName: String //标签名称
)
