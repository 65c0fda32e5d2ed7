/*
 * Binds one PowerCard to a reusable list row, filling its text, sticker and action area. setData
 * first fills the title, rule, remark and sticker. It then picks the action area from status and,
 * for status 1, from jumpType. Button taps go to the optional OnCardClickListener, and the verify,
 * improve and receive taps are also logged through AliveAgent. Because rows are recycled, each
 * branch sets the visibility of the views it controls, and a final loop-card check runs last so it
 * overrides whatever the status branch showed.
 */
package com.syteno.android.alive.ui.adapter.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.Card
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.dialog.MyAcnDialog
import com.syteno.android.alive.ui.dialog.CardHelpDialog
import com.syteno.android.alive.util.JsonUtils

/**
 * _context supplies Glide loads, strings, colors and dialogs; res is the row layout handed to
 * BaseViewHolder. cardListener may be null, in which case taps still log their events but no
 * callback runs.
 */
class TargetViewHolder(
        val _context: Context, parent: ViewGroup, res: Int, val type: Int,
        private val cardListener: OnCardClickListener?
) : BaseViewHolder<PowerCard>(parent, res) {

    /**
     * Looks up every view with findViewById on each bind rather than caching them. The row's final
     * state depends on the order of the steps below, since later blocks overwrite the visibility
     * set by earlier ones.
     */
    override fun setData(data: PowerCard, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_title).text = data.goalDesc
        itemView.findViewById<TextView>(R.id.tv_content).text = data.goalRule
        // TextUtils.isEmpty treats both null and "" as empty, so a missing remark hides the view
        // instead of showing blank space.
        if (TextUtils.isEmpty(data.goalRemarks)) {
            itemView.findViewById<TextView>(R.id.tv_remark).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_remark).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_remark).text = data.goalRemarks
        }

        // The safe call yields null when stickerInfo is absent, which isNullOrEmpty then treats
        // like an empty path and hides the sticker.
        val iconImagePath = data.stickerInfo?.iconImagePath
        if (iconImagePath.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_sticker).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_sticker).visibility = View.VISIBLE
            GlideApp.with(_context).load(iconImagePath).into(itemView.findViewById<ImageView>(R.id.iv_sticker))
        }

        // Clears any handler left from a previous binding of this recycled row. The status 3 and
        // -1 branches set no tv_action handler, so they rely on this reset.
        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener(null)

        // Only statuses 1, 2, 3 and -1 have a branch; any other value leaves these views as the
        // last binding set them.
        when (data.status) {
            //doing 进行中
            1 -> {
                // For cards in progress, jumpType picks what the action area shows: a progress bar
                // for 0, or a labelled white-on-follow_bg button for the other listed types.
                when (data.jumpType) {
                    //上传成果
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        // This branch shows progress in place of the action button, so tv_action
                        // is hidden and has no handler.
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_num).text = "${data.currentQuantity}/${data.goalQuantity}"
                        // Integer percentage, truncated: 3 of 4 gives 300 / 4 = 75, and 1 of 3
                        // gives 33. A goalQuantity of 0 is caught first to avoid division by zero.
                        // Values above 100 are limited by ProgressBar to its maximum.
                        itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = if (data.goalQuantity == 0) 0 else data.currentQuantity * 100 / data.goalQuantity
                        // When there is no help text, INVISIBLE keeps the icon's space in the
                        // layout so the progress row does not shift.
                        if (!TextUtils.isEmpty(data.goalHelp)) {
                            itemView.findViewById<ImageView>(R.id.iv_help).visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.iv_help).setOnClickListener {
                                CardHelpDialog(_context, data.goalHelp).show()
                            }
                        } else {
                            itemView.findViewById<ImageView>(R.id.iv_help).visibility = View.INVISIBLE
                        }

                    }

                    //验证成果
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.verify)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        // Both data and position are captured by the lambda at bind time, so a tap
                        // uses the values from the most recent setData call for this row.
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                            // The callback runs before the event is logged. The extra is the JSON
                            // of Card(cardId, status), so here the status is always 1.
                            cardListener?.onVerify(data)
                            AliveAgent.logEvent(
                                "power",
                                EventBuilder()
                                    .setPageID("132")
                                    .setActionID("187")
                                    .setExtra(JsonUtils.toJson(Card(data.cardId, data.status)))
                                    .build()
                            )
                        }
                    }

                    //完善属性
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.improve)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        // Uses the same page and action IDs as verify and receive; the no-argument
                        // onImprove passes no card, so the caller must know the context itself.
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                            cardListener?.onImprove()
                            AliveAgent.logEvent(
                                "power",
                                EventBuilder()
                                    .setPageID("132")
                                    .setActionID("187")
                                    .setExtra(JsonUtils.toJson(Card(data.cardId, data.status)))
                                    .build()
                            )
                        }
                    }

                    //看广告
                    1001 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.watch_ad)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                            // Passes the row position along with the card, so the listener can
                            // refer back to this row.
                            cardListener?.onWatchAD(position, data)
                        }
                    }

                    //参加活动
                    1002 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.participate)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                            // Uses the overload that takes the card's jumpInfo, whereas the 1003
                            // branch below calls onChallenge with no argument.
                            cardListener?.onChallenge(data.jumpInfo)
                        }
                    }
                    //参加活动(上传)
                    1003 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.participate)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                            cardListener?.onChallenge()
                        }
                    }
                    //发布视频
                    1004 -> {
                        itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_action).text = _context.getText(R.string.post_video)
                        itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.white))
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.follow_bg)
                        itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener { }
                    }
                }
            }

            //完成后领取
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE

                // The claimable state uses receive_bg with dark gray text, which sets it apart
                // from the white-on-follow_bg buttons of status 1.
                itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.receive_bg)
                itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.text_color_dark_gray))
                itemView.findViewById<TextView>(R.id.tv_action).setText(R.string.receive)
                itemView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
                    // Receives the position and card. The logged Card carries status 2, which is
                    // how these logs differ from the verify and improve taps for the same card.
                    cardListener?.onReceive(position, data)
                    AliveAgent.logEvent(
                        "power",
                        EventBuilder()
                            .setPageID("132")
                            .setActionID("187")
                            .setExtra(JsonUtils.toJson(Card(data.cardId, data.status)))
                            .build()
                    )
                }
            }

            //已领取
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE

                // The finished state shows a gray label with no handler, so tapping it does
                // nothing because of the reset done before the when.
                itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.following_bg)
                itemView.findViewById<TextView>(R.id.tv_action).setTextColor(ContextCompat.getColor(_context, R.color.text_color_gray))
                itemView.findViewById<TextView>(R.id.tv_action).setText(R.string.completed)
            }

            //未开始
            -1 -> {
                // Not-started cards show only the question view; tapping it opens MyAcnDialog with
                // the receive_acn string instead of offering an action.
                itemView.findViewById<TextView>(R.id.tv_question).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_action).visibility = View.GONE

                itemView.findViewById<TextView>(R.id.tv_question).setOnClickListener {
                    MyAcnDialog(_context, _context.getString(R.string.receive_acn)).show()
                }
            }
        }


        // Only the exact value 1 marks a loop card. This block runs after the status branch, so a
        // loop card always hides the question, progress and action views, whatever its status.
        if (data.isLoopCard == 1) {
            GlideApp.with(_context).load(data.backgroundUrl).into(itemView.findViewById<ImageView>(R.id.iv_background))
            itemView.findViewById<TextView>(R.id.tv_question).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        } else {
            // Clearing cancels any pending load and removes an image a previous loop card may have
            // left in this recycled row.
            GlideApp.with(_context).clear(itemView.findViewById<ImageView>(R.id.iv_background))
        }
    }
}
