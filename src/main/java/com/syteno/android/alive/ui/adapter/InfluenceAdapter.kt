/*
 * Binds a list of UserInfoDO entries to item_influence rows, showing a rank number, avatar, power
 * icon, name, formatted score and either a follow button or an unblock control. OnCreateViewHolder
 * builds an InfluenceViewHolder for each row, and setData fills it every time the row is bound.
 * The click handlers send follow and block changes through SyncAdapter, log events via AliveAgent,
 * update the row's data object in place and call notifyDataSetChanged, so every row is rebound
 * from the changed data. The current user's key from PrefHelper decides whether these controls
 * appear at all.
 */
package com.syteno.android.alive.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.util.UIUtils
import com.syteno.android.alive.util.Utils
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * mContext is kept as a property because the profile click handler casts it to Activity; a
 * non-Activity context makes that cast fail only when a row is tapped.
 */
class InfluenceAdapter(val mContext: Context) : RecyclerArrayAdapter<UserInfoDO>(mContext) {

    /**
     * Every view type gets the same holder and layout, so viewType is ignored.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return InfluenceViewHolder(parent, R.layout.item_influence)
    }

    inner class InfluenceViewHolder(parent: ViewGroup, res: Int) : BaseViewHolder<UserInfoDO>(parent, res) {
        override fun setData(data: UserInfoDO, position: Int) {
            // This check comes first so that a single-row list (count 1, position 0) gets the
            // fully rounded background instead of matching the top-only branch below.
            if (position == 0 && position == count - 1) {
                itemView.setBackgroundResource(R.drawable.bg_round_white)
            } else if (position == 0) {
                itemView.setBackgroundResource(R.drawable.bg_round_top_white)
            } else if (position == count - 1) {
                itemView.setBackgroundResource(R.drawable.bg_round_bottom_white)
            } else {
                itemView.setBackgroundResource(R.color.white)
            }
            // The displayed rank is offset by four: position 0 shows "4" and position 2 shows "6".
            itemView.findViewById<TextView>(R.id.tv_no).text = (position + 4).toString()

            GlideApp
                    .with(getContext())
                    .load(data.profilePicPath)
                    .circleCrop()
                    .placeholder(R.drawable.ic_default_user_small)
                    .into(itemView.findViewById(R.id.iv_profile))

            GlideApp
                    .with(getContext())
                    .load(data.powerLvSmallIcon)
                    .into(itemView.findViewById(R.id.iv_power))

            // The avatar and the name share this one listener, which opens the profile from the
            // touched location and then logs the tap under the "power" event.
            val clickListener = View.OnClickListener {
                val loc = UIUtils.getTouchedLocation(it)
                UserProfileActivity.startActivityFromLocation(loc, data.userKey, mContext as Activity)
                val builder = EventBuilder()
                        .setPageID("131")
                        .setActionID("30")
                        .setObjectID(data.userKey)
                AliveAgent.logEvent("power", builder.build())
            }
            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener(clickListener)
            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener(clickListener)
            itemView.findViewById<TextView>(R.id.tv_name).text = data.userName
            itemView.findViewById<TextView>(R.id.tv_influence).text = getContext().getString(R.string.influence_level, Utils.number5Format(data.powerScore.toLong()))
            // The user's own row hides both controls. Each branch sets the visibility of both
            // views because holders are recycled and would otherwise keep another row's state.
            if (PrefHelper.getInstance().userKey == data.userKey) {
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                if (data.isBlocked == 1) {
                    // 我屏蔽了对方
                    itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_block).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The unblock request is sent, then the row switches to the follow
                            // button at once. The local flags are reset so that a rebind shows the
                            // not-following state.
                            SyncAdapter.requestBlockuser(data.userKey, false)
                            itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                            data.doIFollow = 0
                            data.isBlocked = 0
                            notifyDataSetChanged()
                        }
                    })
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                    setFollowState(data.doIFollow == 1)
                    itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // This passes the target state: when doIFollow is 0 it requests a
                            // follow, and when it is 1 it requests an unfollow. The event is
                            // logged only for new follows.
                            SyncAdapter.requestUpdateFollow(data.userKey, data.doIFollow != 1)
                            if (data.doIFollow != 1) {
                                AliveAgent.logEvent("power", EventBuilder().setPageID("131").setActionID("35").setObjectID(data.userKey).build())
                            }
                            // The flag is toggled locally without waiting for the request;
                            // notifyDataSetChanged then rebinds the row so setFollowState redraws
                            // the button.
                            data.doIFollow = if (data.doIFollow == 1) 0 else 1
                            notifyDataSetChanged()
                        }
                    })
                }
            }


        }

        /**
         * The text, color and background of tv_follow are set together, so a recycled row never
         * mixes following and follow styling.
         */
        private fun setFollowState(yes: Boolean) {
            if (yes) {
                itemView.findViewById<TextView>(R.id.tv_follow).text = mContext.getResources().getString(R.string.following)
                itemView.findViewById<TextView>(R.id.tv_follow).textColor = mContext.getResources().getColor(R.color.color_light_alpha_gray)
                itemView.findViewById<TextView>(R.id.tv_follow).backgroundResource = R.drawable.following_rank_bg
            } else {
                itemView.findViewById<TextView>(R.id.tv_follow).text = mContext.getResources().getString(R.string.follow)
                itemView.findViewById<TextView>(R.id.tv_follow).textColor = mContext.getResources().getColor(R.color.white)
                itemView.findViewById<TextView>(R.id.tv_follow).backgroundResource = R.drawable.follow_bg
            }
        }
    }
}
