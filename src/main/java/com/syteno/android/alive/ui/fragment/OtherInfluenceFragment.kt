/*
 * Shows another user's privileges in a two-column grid under a full-width header. `onCreate` reads
 * the target user key and user info from the arguments that `newInstance` attaches.
 * `onViewCreated` then builds the adapter and header, binds the user info, wires the boost button
 * and requests data. The presenter answers through `displayPower`, which fills the grid and sets
 * the header's privilege name.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.OtherInfluencePresenter
import com.syteno.android.alive.contract.view.OtherInfluenceView
import com.syteno.android.alive.model.influence.InfluenceUserInfo
import com.syteno.android.alive.repository.data.DO.response.Data10014
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.UserID
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.OtherInfluenceAdapter
import com.syteno.android.alive.ui.widget.OtherInfluenceLayout
import com.syteno.android.alive.util.JsonUtils
import kotlinx.android.synthetic.main.fragment_other_influence.*

/**
 * [概述]
 *    个人权力页面Fragment
 */
class OtherInfluenceFragment : BaseMvpFragment<OtherInfluencePresenter>(), OtherInfluenceView {
    // Created in `setupAdapter`; `bindUserInfo` and `displayPower` depend on it already existing.
    private var headerLayout: OtherInfluenceLayout? = null
    private var adapter: OtherInfluenceAdapter? = null

    // Read from the "arg_user-key" argument and may be null, in which case no request is sent.
    private var targetUserKey: String? = null  // 发送给服务器的保持型
    private var userInfo: InfluenceUserInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_other_influence, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before `bindUserInfo`, because it creates the header that the binding writes
        // into.
        setupAdapter()
        bindUserInfo()
        initView()
        requestOtherInfluence()
    }

    private fun initView() {
        tv_boost.setOnClickListener {
            Intents.toAchievement(mContext, false)

            // The logged extra carries the target user key, which may be null.
            AliveAgent.logEvent("power", EventBuilder()
                    .setPageID("133")
                    .setActionID("182")
                    .setExtra(JsonUtils.toJson(UserID(targetUserKey)))
                    .build())
        }
    }

    override fun displayPower(data: Data10014) {
        adapter?.setData(data.powerPrivilege)
        // The header name comes from the argument user info, not from the loaded data.
        headerLayout?.setPrivilegesName(userInfo?.userName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; `newInstance` is the path that
        // sets them.
        targetUserKey = arguments!!.getString("arg_user-key")
        userInfo = arguments!!.getSerializable("arg_user_info") as InfluenceUserInfo?
    }

    /**
     * 请求跟随的权力
     */
    private fun requestOtherInfluence() {
        if (targetUserKey != null) {
            // The `!!` holds because of the null check, given that only this class writes the
            // field.
            mPresenter.loadOtherInfluence(targetUserKey!!)
        }
    }

    // MARK: - Setup view

    private fun bindUserInfo() {
        headerLayout?.setUserInfo(userInfo)
    }

    private fun setupAdapter() {
        adapter = OtherInfluenceAdapter(mContext, targetUserKey)

        val manager = GridLayoutManager(mContext, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup()  {
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    // Position 0 is the header added in this method, so it spans both columns;
                    // every other item takes one column.
                    0 -> manager.spanCount
                    else -> 1
                }
            }
        }

        recycler_view.layoutManager = manager
        recycler_view.adapter = adapter

        // Setup header
        headerLayout = OtherInfluenceLayout(mContext).setTargetUserKey(targetUserKey)
        // The header is added after the layout manager is set, and it occupies position 0.
        adapter!!.addHeader(headerLayout)
    }

    companion object {
        /**
         * Callers pass a Bundle holding "arg_user-key" and a serializable "arg_user_info".
         */
        fun newInstance(args: Bundle): OtherInfluenceFragment {
            val fragment = OtherInfluenceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
