/*
 * Shows an influence ranking from the presenter's Data10017. The whole data set goes to an
 * InfluenceRankLayout header, and only the users after the third go to InfluenceAdapter rows. Data
 * loads once the view is created, and again whenever a ContentObserver on UserInfo.CONTENT_URI
 * reports a change. The observer is registered in onCreate and unregistered in onDestroy, so it
 * outlives any single view of the fragment.
 */
package com.syteno.android.alive.ui.fragment

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.InfluencePresenter
import com.syteno.android.alive.contract.view.InfluenceView
import com.syteno.android.alive.model.UserInfo
import com.syteno.android.alive.repository.data.DO.response.Data10017
import com.syteno.android.alive.ui.adapter.InfluenceAdapter
import com.syteno.android.alive.ui.widget.InfluenceRankLayout
import com.syteno.android.alive.ui.widget.TailItemDecoration
import com.syteno.android.alive.util.dp2px
import timber.log.Timber

class InfluenceFragment : BaseMvpFragment<InfluencePresenter>(), InfluenceView {

    /**
     * RecyclerView adapter
     */
    private var influenceAdapter: InfluenceAdapter? = null

    /**
     * Rank lists
     */
    private var rankLayout: InfluenceRankLayout? = null

    /**
     * Listen data change
     */
    private var userInfoObserver: ContentObserver? = null

    override fun displayData(data: Data10017) {
        // The rank header receives the whole Data10017, not just its first three users.
        rankLayout?.setData(data)
        val noRanks = data.userList
        // The first three users are given to rankLayout, and only the rest go into the list. For
        // example, 10 users put indices 3 to 9, that is 7 rows, into the adapter. With 3 or fewer
        // users the adapter is given an empty list.
        influenceAdapter?.setData(noRanks.subList(minOf(3, noRanks.size), noRanks.size))
    }

    private fun loadInfluenceData() {
        // This is called both from onViewCreated and from the content observer, so every change
        // under UserInfo.CONTENT_URI triggers a full reload.
        mPresenter.loadData()
    }

    /**
     * Make RecyclerView adapter
     */
    private fun setupRecyclerView() {
        influenceAdapter = InfluenceAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        // Converts 40 dp to pixels for the current screen density.
        val tailHeight: Int = dp2px(40)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(TailItemDecoration(tailHeight, true))
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = influenceAdapter
        rankLayout = InfluenceRankLayout(mContext)
        // The rank layout becomes the adapter's header, so it scrolls together with the rows below
        // it.
        influenceAdapter!!.addHeader(rankLayout!!)
    }

    private fun createContentObserver() {
        // Handler() binds to the looper of the thread that runs onCreate, the main thread, so
        // onChange is delivered there.
        userInfoObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                // The one-argument overload forwards CONTENT_URI, so both overloads log and reload
                // the same way.
                onChange(selfChange, UserInfo.CONTENT_URI)
            }

            override fun onChange(selfChange: Boolean, uri: Uri) {
                Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString())
                loadInfluenceData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createContentObserver()
        // Passing true also delivers changes to URIs below CONTENT_URI.
        mContext.contentResolver
            .registerContentObserver(UserInfo.CONTENT_URI, true, userInfoObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_influence, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy matches the registration in onCreate, so the observer stays
        // active while the view is destroyed and recreated.
        mContext.contentResolver
            .unregisterContentObserver(userInfoObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and header must exist before loading, because displayData writes into both.
        setupRecyclerView()
        loadInfluenceData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
