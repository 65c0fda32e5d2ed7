/*
 * Shows reward detail entries in a RecyclerView grouped under sticky month headers. Each row binds
 * one ACNRewardDetail, whose timestamp is in seconds, and formats it to the minute. getHeaderId
 * maps each entry to the start of its month, so neighbouring entries in the same month share one
 * header. onBindHeaderViewHolder labels that header from the entry at the given position. Headers
 * group cleanly only when the list is ordered by time, because the header library merges only
 * consecutive equal ids.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.power.ACNRewardDetail
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import org.slf4j.LoggerFactory
import java.text.SimpleDateFormat
import java.util.Date

class ACNDetailAdapter(val mContext: Context, val mAcnRewardDetailList: ArrayList<ACNRewardDetail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    init {
        LoggerFactory.getLogger(ACNDetailAdapter::class.java)
    }

    override fun getItemCount(): Int {
        return mAcnRewardDetailList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ACNDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_acn_detail, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ACNDetailViewHolder){
            val acnRewardDetail=mAcnRewardDetailList[position]

            tv_title.text=acnRewardDetail.title

            tv_description.text=acnRewardDetail.description


            // Turns seconds into milliseconds in Long arithmetic.
            val date = Date(acnRewardDetail.timestamp * 1000L)
            // Uses the device's default locale and time zone, and a new formatter is built on
            // every bind.
            val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")
            tv_time.text = simpleDateFormat.format(date)


            tv_add_acn.text=acnRewardDetail.addACN

            GlideApp.with(mContext).load(acnRewardDetail.icon).into(iv_icon)

        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_header_acn_detail, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ACNDetailAdapter.HeadViewHolder){
            val acnRewardDetail=mAcnRewardDetailList[position]
            val date = Date(acnRewardDetail.timestamp * 1000L)

            // The pattern comes from a string resource, so the month label can differ per
            // language.
            val s = SimpleDateFormat(mContext.getString(R.string.yyyyMM)).format(date)

            tv_date.text=s
        }
    }


    /**
     * Truncates the time to its month by formatting it as yyyy-MM and parsing it back. This gives
     * the epoch millis of the first day of that month at local midnight, so every entry in the
     * same month returns the same id.
     */
    override fun getHeaderId(position: Int): Long {
        val acnRewardDetail=mAcnRewardDetailList[position]
        val date = Date(acnRewardDetail.timestamp * 1000L)
        val formatter = SimpleDateFormat("yyyy-MM")

        val s = formatter.format(date)
        return formatter.parse(s).time
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    class ACNDetailViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_description = itemView.findViewById<TextView>(R.id.tv_description)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        val tv_add_acn = itemView.findViewById<TextView>(R.id.tv_add_acn)
    }

    class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
    }


}
