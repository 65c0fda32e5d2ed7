/*
 * Shows a ranking of users. The full response goes to a header RisingRankLayout, and the users
 * after the first three fill a RisingAdapter list. Data is requested from RisingPresenter when the
 * view is created. It is requested again whenever the user content URI, or any URI under it,
 * reports a change, through a ContentObserver registered in onCreate and unregistered in
 * onDestroy.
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

import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.RisingPresenter
import com.syteno.android.alive.contract.view.RisingView
import com.syteno.android.alive.model.UserInfo
import com.syteno.android.alive.repository.data.DO.response.Data10017
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO
import com.syteno.android.alive.ui.adapter.RisingAdapter
import com.syteno.android.alive.ui.widget.RisingRankLayout
import com.syteno.android.alive.ui.widget.TailItemDecoration
import com.syteno.android.alive.util.dp2px

import kotlinx.android.synthetic.main.fragment_rising.*

import timber.log.Timber

class RisingFragment : BaseMvpFragment<RisingPresenter>(), RisingView {

    private var userObserver: ContentObserver? = null
    private var risingAdapter: RisingAdapter? = null
    private var rankLayout: RisingRankLayout? = null

    private fun loadData() {
        mPresenter.loadData()
    }

    private fun setupRecyclerView() {
        risingAdapter = RisingAdapter(mContext)

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.addItemDecoration(TailItemDecoration(dp2px(40), true))
        recycler_view.adapter = risingAdapter
        rankLayout = RisingRankLayout(mContext)
        // Until this runs, both view fields are null and displayData skips them, which covers a
        // reload triggered by the observer before the view exists.
        risingAdapter!!.addHeader(rankLayout)
    }

    private fun createUserObserver() {
        // Handler() binds to the looper of the thread running onCreate, so change callbacks are
        // delivered on that thread.
        userObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                // The single-argument callback forwards with the content URI, so both callback
                // forms end in the same reload.
                onChange(selfChange, UserInfo.CONTENT_URI)
            }

            override fun onChange(selfChange: Boolean, uri: Uri) {
                Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString())
                loadData()
            }
        }
    }

    override fun displayData(data: Data10017) {
        rankLayout?.setData(data)

        // The first three users are shown in the header
        val userList: List<UserInfoDO> = data.userList
        // With three or fewer users the list adapter is emptied. Only the header shows users.
        if (userList.size > 3) {
            // Example: eight users give the list the users at indexes 3 to 7. subList is a view
            // backed by userList.
            risingAdapter?.setData(userList.subList(3, userList.size))
        } else {
            risingAdapter?.setData(emptyList<UserInfoDO>())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createUserObserver()
        // Registration includes descendant URIs and must come after createUserObserver, since it
        // passes the observer that call creates.
        mContext.contentResolver.registerContentObserver(UserInfo.CONTENT_URI, true, userObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rising, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate and stops reloads once the fragment is
        // destroyed.
        mContext.contentResolver.unregisterContentObserver(userObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadData()
    }
}
