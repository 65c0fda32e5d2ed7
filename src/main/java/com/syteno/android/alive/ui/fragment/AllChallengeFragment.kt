/*
 * Shows a paged list of challenges, along with an entry to the user's pick history, using data
 * fetched by the presenter. display fills the first page and displayMore appends later pages. Both
 * record the challengeId of the last item in lastChallengeId, which onDataLoadMore passes back to
 * the presenter as the cursor for the next page.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.AllChallengePresenter
import com.syteno.android.alive.contract.view.AllChallengeView
import com.syteno.android.alive.repository.data.DO.response.Data10232
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.AllChallengeAdapter
import com.syteno.android.alive.ui.widget.HeadItemDecoration
import com.syteno.android.alive.util.dp2px
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_all_challenge.*

/**
 * A simple [Fragment] subclass.
 */
class AllChallengeFragment : BaseMvpFragment<AllChallengePresenter>(), AllChallengeView {

    // Null until setupRecyclerView runs, hence the ?. calls in display and displayMore.
    private var adapter: AllChallengeAdapter? = null
    // The paging cursor. 0 means no item is loaded or the last page came back empty, and then no
    // further page is requested.
    private var lastChallengeId = 0

    // Counts how many 153 dp rows fit in the list's current height, truncating. Example: a height
    // of 1224 px with dp2px(153) = 459 px gives 2. Before layout the height is 0, which gives 0.
    private fun computeExceedPosition(): Int = recycler_view.height / dp2px(153)

    private fun loadInitialData() = mPresenter.loadData()

    private fun setupRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.activity_horizontal_margin)
                .colorResId(R.color.transparent)
                .build()
        )
        recycler_view.addItemDecoration(HeadItemDecoration(dp2px(8), true))
        adapter = AllChallengeAdapter(mContext)
        recycler_view.adapter = adapter
    }

    private fun setupMyPickEntry() {
        rv_my_pick.setOnClickListener {
            Intents.toMyPick(mContext)
            AliveAgent.logEvent("challenge", EventBuilder().setPageID("142").setActionID("212").build())
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_all_challenge, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Asks for more only while the cursor is positive, so paging stops after an empty page.
    override fun onDataLoadMore() {
        if (lastChallengeId > 0) mPresenter.loadMoreData(lastChallengeId)
    }

    // The RecyclerView gets its layout manager and adapter before auto load-more is enabled on it
    // and before the first load is requested.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initView()
        loadInitialData()
        setupMyPickEntry()
    }

    // A fresh first page clears noMoreData so that paging can resume. The pick-history entry is
    // shown only when the flag equals 1.
    override fun display(data: Data10232) {
        adapter?.exceedPosition = computeExceedPosition()
        rv_my_pick.visibility = if (data.myPickHistoryButton == 1) View.VISIBLE else View.GONE
        adapter?.noMoreData = false
        adapter?.setData(data.challengeList)
        // A null or empty list sets the cursor to 0, which disables onDataLoadMore.
        lastChallengeId = data.challengeList?.lastOrNull()?.challengeId ?: 0
    }

    override fun displayMore(data: Data10232) {
        adapter?.addAll(data.challengeList)
        lastChallengeId = data.challengeList?.lastOrNull()?.challengeId ?: 0
        // An empty or null next page marks the end of the list in the adapter.
        if (lastChallengeId == 0) adapter?.noMoreData = true
    }

    private fun initView() {
        enableAutoLoadMore(recycler_view)
    }

}
