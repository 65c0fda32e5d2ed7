/*
 * Shows the user's picks in a swipeable list that loads page by page. The presenter answers `load`
 * through `display` and `loadMore` through `displayMore`. `lastPickId` carries the paging cursor
 * between these calls. It is taken from the last item of each page and drops to 0 on an empty or
 * null page, which stops further load-more requests. Swiping a row shows a delete button whose
 * handler removes the row, asks the presenter to delete that pick and logs an event.
 */
package com.syteno.android.alive.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.MyPickPresenter
import com.syteno.android.alive.contract.view.MyCPickView
import com.syteno.android.alive.repository.data.DO.response.Data10233
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.ChallengeRankEnd
import com.syteno.android.alive.ui.adapter.MyPickAdapter
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.dp2px
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.fragment_my_pick.*

class MyPickFragment : BaseMvpFragment<MyPickPresenter>(), MyCPickView {
    // Null until `initView` runs, so every use goes through a safe call.
    private var adapter: MyPickAdapter? = null
    // Cursor for the next page; 0 means there is nothing to continue from.
    private var lastPickId = 0

    /**
     * Menu item creator: a delete item 73dp wide, matching the parent's height.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val deleteItem = SwipeMenuItem(mContext)
                .setBackground(R.color.light_red2)
                .setText(R.string.option_delete)
                .setTextColor(Color.WHITE)
                .setWidth(73.dp2px())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        // Only the right-side menu gets an item; the other menu and the position argument are
        // ignored.
        rightMenu.addMenuItem(deleteItem)
    }
    /**
     * Menu Item click listening.
     */
    private val swipeMenuItemClickListener = SwipeMenuItemClickListener { menuBridge ->
        menuBridge.closeMenu()
        // The removal runs 200 ms after the menu is asked to close, not within the click itself.
        recycler_view.postDelayed({
            val adapterPosition = menuBridge.adapterPosition  // Recycler View's Position.
            val ado = adapter?.remove(adapterPosition)

            // A delete request is only sent when `remove` returned an item for that position.
            ado?.run { mPresenter.deletePick(ado.pickId) }

            ado?.run {
                // `endTime` is compared in seconds: with `endTime` 1000 and a clock of 1,000,500
                // ms, 1000 − 1000 = 0, so the challenge counts as ended and the event gets 1.
                val isLastedGround = (ado.challengeInfo.endTime - System.currentTimeMillis() / 1000) <= 0
                // The article id is parsed from text to an Int for the logged payload.
                AliveAgent.logEvent("challenge", EventBuilder()
                        .setPageID("142")
                        .setActionID("216")
                        .setExtra(JsonUtils.toJson(ChallengeRankEnd(Integer.parseInt(ado.articleId),
                                ado.challengeInfo.challengeId,
                                ado.pickNum,
                                ado.challengeRank,
                                if (isLastedGround) 1 else 0)))
                        .build())
            }
        }, 200)
    }

    /**
     * 获取列表一屏显示的元素
     */
    private val visibleItemCount: Int
        get() {
            /* [item height = 130dp] */
            return recycler_view.height / 130.dp2px()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_pick, container, false)
    }

    // The adapter must be attached before the first load so that `display` has somewhere to put
    // the data.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadPicks()
    }

    override fun onDataLoadMore() {
        // With a cursor of 0 (no page yet, or the last page was empty), load-more scroll events
        // send nothing.
        if (lastPickId > 0)
            mPresenter.loadMore(lastPickId)
    }

    private fun loadPicks() {
        mPresenter.load()
    }

    private fun initView() {
        recycler_view.setSwipeMenuCreator(swipeMenuCreator)
        recycler_view.setSwipeMenuItemClickListener(swipeMenuItemClickListener)
        recycler_view.setLayoutManager(LinearLayoutManager(mContext))

        adapter = MyPickAdapter(mContext)
        recycler_view.setAdapter(adapter)
        enableAutoLoadMore(recycler_view)
    }

    override fun display(data: Data10233) {
        // Integer division of the list height by 130dp: a 1300 px list at 2x density (260 px per
        // item) gives 5, and an unmeasured list gives 0.
        adapter?.exceedPosition = visibleItemCount // 设置一屏可见元素数的阀值
        adapter?.noMoreData = false
        adapter?.setData(data.articleList)
        // A fresh load clears `noMoreData`, and an empty or null list resets the cursor to 0.
        lastPickId = data.articleList?.lastOrNull()?.pickId ?: 0
    }

    override fun displayMore(data: Data10233) {
        adapter?.addAll(data.articleList)
        lastPickId = data.articleList?.lastOrNull()?.pickId ?: 0

        // An empty or null page marks the end of the list, and from then on `onDataLoadMore` is a
        // no-op.
        if (lastPickId == 0) {
            adapter?.noMoreData = true
        }
    }
}
