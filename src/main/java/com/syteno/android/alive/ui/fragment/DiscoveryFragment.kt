/*
 * Shows the discovery list in a RecyclerView under a collapsible app bar, with pull-to-refresh.
 * onViewCreated wires the search entry, the app bar offset listener and swipe refresh, defers
 * building the adapter until the first layout gives the list its width, and then asks the
 * presenter for data. The presenter answers through displayData or displayError, which stop the
 * refresh spinner and set or clear the card background. appBarExpanded is updated by the offset
 * listener and decides whether a pull may start a refresh.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager

import com.syteno.android.alive.R
import com.syteno.android.alive.contract.presenter.DiscoveryPresenter
import com.syteno.android.alive.contract.view.DiscoveryView
import com.syteno.android.alive.repository.data.DO.response.Data10201
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.activity.SearchActivity
import com.syteno.android.alive.ui.adapter.DiscoveryAdapter
import com.syteno.android.alive.ui.fragment.base.BaseArticleFragment
import com.syteno.android.alive.ui.widget.MultiSwipeRefreshLayout
import com.syteno.android.alive.ui.widget.TopItemDecoration
import com.syteno.android.alive.util.dp2px
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_discovery.*

/**
 * Discovery page (RecyclerView)
 */
class DiscoveryFragment : BaseArticleFragment<DiscoveryPresenter>(), DiscoveryView, AppBarLayout.OnOffsetChangedListener, MultiSwipeRefreshLayout.CanChildScrollUpCallback {

    private var adapter: DiscoveryAdapter? = null
    // Starts false to match the collapsed app bar set in setupAppBar.
    private var appBarExpanded: Boolean = false

    companion object {

        @JvmStatic
        fun newInstance(): DiscoveryFragment {
            return DiscoveryFragment()
        }
    }

    // Reporting that the child can scroll up blocks the pull gesture, so a refresh can start only
    // while the app bar is fully expanded.
    override fun canSwipeRefreshChildScrollUp(): Boolean {
        return !appBarExpanded
    }

    override fun displayData(data: Data10201) {
        adapter?.updateDiscoverList(data)

        onRefreshingStateChanged(false)
        // Collapses the app bar with animation once fresh data is shown.
        fragment_discover_entry_appbar_layout.setExpanded(false, true)
        // Clears the card placeholder that onDataRefresh set while loading.
        recycler_view.setBackgroundResource(0) // 背景空白

        // Posting runs this after the current layout pass, and the challenge refreshes only if the
        // page is visible to the user.
        recycler_view.post {
            if (userVisibleHint) {
                adapter?.refreshChallenge()
            }
        }
    }

    override fun displayError() {
        onRefreshingStateChanged(false)

        adapter?.run {
            // The placeholder is shown only when nothing is listed, so items already loaded stay
            // visible after a failed request.
            if (itemCount == 0) recycler_view.setBackgroundResource(R.drawable.card_bg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun onDataRefresh() {
        onRefreshingStateChanged(true)
        mPresenter.requestData()
        recycler_view.setBackgroundResource(R.drawable.card_bg)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of 0 means fully expanded, and any negative offset counts as collapsed.
        appBarExpanded = verticalOffset == 0
    }

    override fun onRefreshingStateChanged(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)

        if (isVisible) adapter?.refreshChallenge() else adapter?.resetChallengeNew()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearchEntry()
        setupAppBar()
        setupSwipeRefresh()
        initCallbackManager()
        // The listeners are wired before the first request, so the refresh state and the app bar
        // are ready when the result arrives.
        onDataRefresh()
    }

    override fun onPageScrolled() {

    }

    override fun scrollToTop() {
        fragment_discover_entry_appbar_layout?.setExpanded(false, true)
        recycler_view?.smoothScrollToPosition(0)
    }

    private fun setupSearchEntry() {
        // 设置搜索入口
        lay_search.setOnClickListener {
            SearchActivity.startActivity(activity)

            AliveAgent.logEvent(
                    "discover",
                    EventBuilder()
                            .setPageID("113")
                            .setActionID("83")
                            .build()
            )
        }
    }

    private fun setupAppBar() {
        fragment_discover_entry_appbar_layout.setExpanded(false, true)
        fragment_discover_entry_appbar_layout.addOnOffsetChangedListener(this)
    }

    private fun setupSwipeRefresh() {
        // A swipe calls the presenter directly, so the card background is not set as it is in
        // onDataRefresh.
        swipe_refresh_layout.setOnRefreshListener { mPresenter.requestData() }
        swipe_refresh_layout.setCanChildScrollUpCallback(this)

    }

    private fun initCallbackManager() { // 等待RecyclerView计算宽度,传递宽度参数到Adapter
        recycler_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // The synthetic view lookup can be null if the view is gone before layout
                // completes.
                if (recycler_view == null) return

                // Removing the listener makes the adapter get built once, on the first layout
                // only.
                recycler_view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The measured width is passed in, and the adapter is created only after it is
                // known.
                adapter = DiscoveryAdapter(context, recycler_view.width)

                val layoutManager = LinearLayoutManager(context)
                recycler_view.layoutManager = layoutManager
                recycler_view.addItemDecoration(TopItemDecoration(16.dp2px()))
                recycler_view.adapter = adapter
            }
        })
    }
}
