/*
 * Immutable holder of a nullable search text and an integer search type.
 */
package com.syteno.android.alive.statistics.bean

class Search(searchText:String?,searchType:Int) {


    /**(搜索词)**/
    val searchText:String?=searchText

    /**(0热门, 1搜索)**/
    val searchType:Int=searchType
}
