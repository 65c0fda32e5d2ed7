/*
 * Shows a challenge's resources as item_material rows. Each bind loads the resource's icon with
 * Glide, sets a video or picture mark from resourceType, and installs a click listener that opens
 * the matching viewer and then logs an analytics event. The owner sets chaInfo and isSample on the
 * adapter, and both are read when a row is clicked, not when it is bound.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeResource
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import org.json.JSONObject

class ChallengeMaterialAdapter(context: Context, list: List<ChallengeResource>) : RecyclerArrayAdapter<ChallengeResource>(context, list) {

    /**
     * Challenge the resources belong to. While it is null, clicks neither navigate nor log,
     * because both paths go through chaInfo?.let.
     */
    var chaInfo: ChallengeInfo? = null

    /**
     * Chooses which analytics action a click logs: true logs action 219 without the resource type,
     * and false logs 220 with it.
     */
    var isSample: Boolean = true

    /**
     * Every view type gets the same holder, so resourceType is handled inside setData rather than
     * as a separate view type.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ChallengeMaterialViewHolder(parent)
    }

    /**
     * Inner so its click listeners can reach the adapter's chaInfo and logMaterialClick.
     */
    inner class ChallengeMaterialViewHolder(parent: ViewGroup?) : BaseViewHolder<ChallengeResource>(parent, R.layout.item_material) {

        override fun setData(data: ChallengeResource) {
            // The icon loads asynchronously into iv_cover for every resource type, unknown ones
            // included.
            val requestBuilder = GlideApp.with(context).load(data.iconUrl)
            requestBuilder.into(itemView.findViewById<ImageView>(R.id.iv_cover))
            // Types 1 and 3 open the video screen, type 2 the picture screen; any other type clears
            // the logo and click listener here.
            when (data.resourceType) {
                1, 3 -> {
                    itemView.findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_video_mark)
                    // A new listener is set on every bind, so it captures the data of the row now
                    // shown and not of an earlier item recycled into this view.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            chaInfo?.let { info ->
                                Intents.toMaterialVideo(context
                                        , info.challengeId
                                        , info.isEnd()
                                        , data.id
                                        , data.resourceType
                                        , data.downloadUrl)
                            }
                            logMaterialClick(data)
                        }
                    })
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_picture_mark)
                    itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            chaInfo?.let { info ->
                                Intents.toMaterialPicture(context
                                        , info.challengeId
                                        , info.isEnd()
                                        , data.id
                                        , data.resourceType
                                        , data.downloadUrl)
                            }
                            logMaterialClick(data)
                        }
                    })
                }
                else -> {
                    // Recycled views keep the previous row's mark and listener, so both are reset;
                    // otherwise a row of unknown type would open the earlier resource.
                    itemView.findViewById<ImageView>(R.id.iv_logo).setImageDrawable(null)
                    itemView.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Builds a JSON extra with challengeId, isEnd and resourceId, adding resourceType when
     * isSample is false, and sends it as a "challenge" event on page 141.
     */
    private fun logMaterialClick(resource: ChallengeResource) {
        if (isSample) {
            chaInfo?.let { info ->
                val extraObject = JSONObject()
                extraObject.put("challengeId", info.challengeId)
                extraObject.put("isEnd", info.isEnd())
                extraObject.put("resourceId", resource.id)
                AliveAgent.logEvent("challenge", EventBuilder().setPageID("141").setActionID("219").setExtra(extraObject.toString()).build())
            }
        } else {
            chaInfo?.let { info ->
                val extraObject = JSONObject()
                extraObject.put("challengeId", info.challengeId)
                extraObject.put("isEnd", info.isEnd())
                extraObject.put("resourceId", resource.id)
                extraObject.put("resourceType", resource.resourceType)
                AliveAgent.logEvent("challenge", EventBuilder().setPageID("141").setActionID("220").setExtra(extraObject.toString()).build())
            }
        }
    }
}
