/*
 * Shows a paged list of ACN reward details and lets the user jump to a chosen month. The adapter
 * holds the same acnRewardDetailList instance, so the network callback fills that list in place
 * and then notifies the adapter. timestamp works as a cursor: picking a month sets it to that
 * month's start, and each non-empty response moves it to the last item's timestamp for the next
 * page. refresh decides whether a response replaces the list or is appended to it. Only the
 * bottom-reached listener sets refresh to false, and every response or error sets it back to true.
 */
package com.syteno.android.alive.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.syteno.android.alive.R
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.repository.data.DO.response.Data10022
import com.syteno.android.alive.repository.data.DO.response.power.ACNRewardDetail
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.ui.adapter.ACNDetailAdapter
import com.syteno.android.alive.ui.fragment.base.CommonFragment
import com.syteno.android.alive.ui.widget.BottomRecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar

class ACNDetailFragment : CommonFragment() {

    /**
     * Built once in initPickerView and null before then, so showPickerView does nothing if it is
     * called earlier.
     */
    private var pvCustomOptions: OptionsPickerView<String>? = null
    /**
     * Seconds since the epoch, passed to InternalService.acnDetails. It is 0 on the first load,
     * then either the picked month's start or the last loaded item's timestamp.
     */
    private var timestamp = 0
    /**
     * The adapter holds this same instance, so the list is cleared and filled in place and never
     * replaced.
     */
    private var acnRewardDetailList: ArrayList<ACNRewardDetail> = ArrayList()
    /**
     * The last picked picker positions, which showPickerView restores. Year index 0 is the current
     * year.
     */
    var yearIndex = 0
    var monthIndex = 0
    /**
     * When true, the next non-empty response replaces the list. When false, it is appended as a
     * further page.
     */
    private var refresh = true
    private var adapter: ACNDetailAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_acn_detail, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initPickerView()
        // Runs after the list and picker are set up, so the first response has an adapter to
        // notify.
        loadAcnDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        (requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView).layoutManager = LinearLayoutManager(mContext)
        adapter = ACNDetailAdapter(mContext, acnRewardDetailList)
        (requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView).adapter = adapter
        val headersDecoration = StickyRecyclerHeadersDecoration(adapter)
        (requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView).addItemDecoration(headersDecoration)
        // Add touch listeners
        val touchListener = StickyRecyclerHeadersTouchListener(
            requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView, headersDecoration)
        // Any sticky header tap toggles the month picker. The header, position and id are not
        // used.
        touchListener.setOnHeaderClickListener { header, position, headerId ->
            showPickerView()
        }
        (requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView).addOnItemTouchListener(touchListener)
        (requireView().findViewById<View>(R.id.rv_acn_details) as BottomRecyclerView).setOnLastItemTouchBottomListener { // 加载更多
            // Reaching the bottom asks for the page after the current cursor and keeps the items
            // already shown.
            refresh = false
            loadAcnDetails()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadAcnDetails() {
        // The Disposable returned by subscribe is dropped, which the CheckResult suppression on
        // this method allows.
        InternalService.acnDetails(timestamp).compose(SchedulerPolicy.apply()).subscribe(object : Consumer<Data10022> {
            override fun accept(data: Data10022) {
                // An empty page leaves both the list and timestamp unchanged.
                if (data.acnRewardDetailList.isNotEmpty()) {
                    // 先清空再添加，防止切换月份时直接添加的情况
                    if (refresh) {
                        acnRewardDetailList.clear()
                    }
                    acnRewardDetailList.addAll(data.acnRewardDetailList)
                    adapter?.notifyDataSetChanged()
                    // The last item's timestamp becomes the cursor for the next load-more request.
                    timestamp = data.acnRewardDetailList.last().timestamp
                }
                // Reset after every reply, so a later month pick starts a fresh list even if the
                // previous call was a page load.
                refresh = true
            }
        }, object : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                e.printStackTrace()
                // Also reset on failure, so a failed page load does not make the next month pick
                // append.
                refresh = true
            }
        })
    }

    private fun initPickerView() {
        val yearList: ArrayList<String> = ArrayList()   // 选项1
        val optionsList: ArrayList<ArrayList<String>> = ArrayList() // 选项2
        val now = Calendar.getInstance()
        // Years run from the current year down to 1970, so option1 0 is the current year. Each
        // year gets its own identical list of twelve months.
        for (i in now.get(Calendar.YEAR) downTo 1970) {
            yearList.add(i.toString() + getString(R.string.year))
            // 月份循环1-12
            val x = ArrayList<String>()
            for (i in 1..12) {
                x.add(i.toString() + getString(R.string.month))
            }
            optionsList.add(x)
        }
        pvCustomOptions = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, options3: Int, v: View?) {
                //返回的数字分别对应 3 个选项的index序号，例如：1, 3, 1

                yearIndex = option1
                monthIndex = option2

                var y = yearList[option1]
                var m = optionsList[option1][option2]
                // With a one-character month label, a one-digit month (index 2 gives 3 plus the
                // label) is two characters long. It gets a leading 0 so it fits the two-digit MM
                // in the pattern below.
                if (m.length < 3) m = "0$m"

                // The pattern mirrors the picker text, with the year and month labels after the
                // numeric fields. It uses the default locale and time zone.
                val formatter = SimpleDateFormat(
                    "yyyy" + getString(R.string.year)
                            + "MM" + getString(R.string.month)
                )
                val oDate = formatter.parse(y + m)
                // The parsed date is midnight on the month's first day in the local zone. Dividing
                // its milliseconds by 1000 gives the seconds value the service takes.
                timestamp = (oDate.time / 1000).toInt()

                // refresh is normally true here, so the reply replaces the shown list.
                loadAcnDetails()
            }
        })
            .setLayoutRes(
                R.layout.pickerview_custom_options,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvFinish: TextView = v.findViewById(R.id.tv_finish)
                        val ivCancel: ImageView = v.findViewById(R.id.iv_cancel)
                        tvFinish.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData fires onOptionsSelect with the current wheel
                                // positions before the picker closes.
                                pvCustomOptions?.returnData()
                                pvCustomOptions?.dismiss()
                            }

                        })
                    }
                })
            .setDividerColor(ContextCompat.getColor(mContext, R.color.transparent))
            .setTextColorCenter(ContextCompat.getColor(mContext, R.color.text_color_dark_gray))
            .setTextColorOut(ContextCompat.getColor(mContext, R.color.text_color_gray))
            .setContentTextSize(22)
            .isDialog(false)
            .setOutSideColor(0x45000000)
            .build()
        // The two lists are index-aligned: optionsList[i] holds the months for yearList[i].
        pvCustomOptions?.setPicker(yearList, optionsList)
    }

    fun showPickerView() {
        // Acts as a toggle. A showing picker is closed; otherwise it reopens at the last picked
        // year and month.
        if (pvCustomOptions != null && pvCustomOptions!!.isShowing) {
            pvCustomOptions?.dismiss()
        } else {
            pvCustomOptions?.setSelectOptions(yearIndex, monthIndex)
            pvCustomOptions?.show()
        }
    }
}
