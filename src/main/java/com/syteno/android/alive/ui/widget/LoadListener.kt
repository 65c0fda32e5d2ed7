/*
 * Scroll listener that asks for more items near the end of a list and for a refresh near its top.
 * Each request fires once, until the caller clears its flag with setLoading(false) or
 * setRefreshing(false).
 */
package com.syteno.android.alive.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LoadListener : RecyclerView.OnScrollListener() {

    abstract fun onRefresh()
    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast throws unless the RecyclerView uses a LinearLayoutManager.
        val layoutManager:LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager


        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        itemCount = layoutManager.itemCount
        val visibleCount = layoutManager.childCount

        // Example: with 20 items, load more fires once the last visible position reaches 18.
        if (!loading && itemCount <= lastVisiblePosition + 2) {
            onLoadMore()
            loading = true
        }

        if (!refreshing && firstVisiblePosition <= 2) {
            onRefresh()
            refreshing = true
        }
    }

    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    private var itemCount: Int = 0

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    private var refreshing: Boolean = false
    private var loading: Boolean = false

    companion object
}
