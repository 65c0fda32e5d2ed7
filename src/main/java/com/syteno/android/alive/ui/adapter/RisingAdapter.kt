/*
 * Renders a ranked list of UserInfoDO users with avatar, power icon, name, score increase, total
 * score, and a follow or unblock control. Each row's background depends on its position, so
 * together the rows look like one rounded card. A tap opens the profile screen or asks SyncAdapter
 * to follow, unfollow or unblock. Each of these also updates the item in place and redraws every
 * row with notifyDataSetChanged, so the next bind shows the new state.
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

class RisingAdapter(context: Context) : RecyclerArrayAdapter<UserInfoDO>(context) {

    val mContext: Context

    init {
        this.mContext = context
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return InfluenceViewHolder(parent, R.layout.item_rising)
    }


    inner class InfluenceViewHolder : BaseViewHolder<UserInfoDO> {
        constructor(parent: ViewGroup, res: Int) : super(parent, res) {

        }

        override fun setData(item: UserInfoDO, position: Int) {
            // Background by position: a lone item is rounded on all corners, the first only on
            // top, the last only at the bottom, the rest plain white; e.g. with count 3, positions
            // 0, 1, 2 get top, white, bottom.
            if (position == 0 && position == count - 1)
                itemView.setBackgroundResource(R.drawable.bg_round_white)
            else if (position == 0)
                itemView.setBackgroundResource(R.drawable.bg_round_top_white)
            else if (position == count - 1)
                itemView.setBackgroundResource(R.drawable.bg_round_bottom_white)
            else
                itemView.setBackgroundResource(R.color.white)
            val tv_no = itemView.findViewById(R.id.tv_no) as TextView
            // Displayed rank is position plus 4, so position 0 reads "4" and position 2 reads "6".
            tv_no.text = (position + 4).toString()
            val image = GlideApp.with(context)
                    .load(item.profilePicPath).circleCrop()
                    .placeholder(R.drawable.ic_default_user_small)
            image.into(itemView.findViewById<ImageView>(R.id.iv_profile))
            val power = GlideApp.with(context)
                    .load(item.powerLvSmallIcon)
            power.into(itemView.findViewById<ImageView>(R.id.iv_power))
            itemView.findViewById<ImageView>(R.id.iv_profile).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val src = UIUtils.getTouchedLocation(v)
                    val userKey: String = item.userKey
                    // The cast throws ClassCastException if the adapter was created with a context
                    // that is not an Activity.
                    UserProfileActivity.startActivityFromLocation(src, userKey, mContext as Activity)
                    AliveAgent.logEvent("power", EventBuilder()
                            .setPageID("148")
                            .setActionID("30")
                            .setObjectID(item.userKey)
                            .build())
                }
            })
            val tv_name = itemView.findViewById(R.id.tv_name) as TextView
            tv_name.text = item.userName
            val tv_week_score = itemView.findViewById(R.id.tv_score) as TextView
            // Concatenation turns the score into text; if the value is an Int, handing it straight
            // to setText would make the call treat it as a string resource id.
            tv_week_score.text = "" + item.powerIncreaseScore
            val tv_influence_score = itemView.findViewById(R.id.tv_influence) as TextView
            // powerScore is widened to Long and formatted by Utils.number5Format before being
            // placed into the influence_level string.
            tv_influence_score.text = context.getString(R.string.influence_level, Utils.number5Format(item.powerScore.toLong()))
            // When the stored user key matches this row's key, the row is the current user's own,
            // and both the follow and block controls are hidden.
            if (PrefHelper.getInstance().getUserKey() == item.userKey) {
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE

            } else {
                itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                // A blocked user shows only the block icon; tapping it requests the unblock, swaps
                // the views at once and also clears doIFollow so the rebound row shows "follow".
                if (item.isBlocked == 1) {
                    itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_block).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            SyncAdapter.requestBlockuser(item.userKey, false)
                            itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                            item.doIFollow = 0
                            item.isBlocked = 0
                            // The redraw rebinds this row through the not-blocked branch, which
                            // attaches the follow listener and styles the button.
                            notifyDataSetChanged()

                        }
                    })
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_block).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
                    // A doIFollow of 1 means followed; any other value is styled as not followed.
                    updateFollowState(item.doIFollow == 1)
                    itemView.findViewById<TextView>(R.id.tv_follow).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The request carries the toggled state before the local item is
                            // flipped, and only a change from not followed to followed is logged.
                            SyncAdapter.requestUpdateFollow(item.userKey, item.doIFollow != 1)
                            if (item.doIFollow != 1) {
                                AliveAgent.logEvent("power", EventBuilder()
                                        .setPageID("148")
                                        .setActionID("35")
                                        .setObjectID(item.userKey)
                                        .build())
                            }
                            // Local toggle: 1 becomes 0 and any other value becomes 1; the rebind
                            // that follows lets updateFollowState restyle the button.
                            item.doIFollow = if (item.doIFollow == 1) 0 else 1
                            notifyDataSetChanged()
                        }
                    })
                }
            }
        }

        /**
         * Both branches set text, color and background together so a recycled row never keeps
         * styling left over from another user.
         */
        private fun updateFollowState(follow: Boolean) {
            if (follow) {
                (itemView.findViewById(R.id.tv_follow) as TextView).text = mContext.resources.getString(R.string.following)
                (itemView.findViewById(R.id.tv_follow) as TextView).setTextColor(mContext.resources.getColor(R.color.color_light_alpha_gray))
                (itemView.findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.following_rank_bg)
            } else {
                (itemView.findViewById(R.id.tv_follow) as TextView).text = mContext.resources.getString(R.string.follow)
                (itemView.findViewById(R.id.tv_follow) as TextView).setTextColor(mContext.resources.getColor(R.color.white))
                (itemView.findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.follow_bg)
            }
        }
    }

}
