/*
 * Adapter over untyped items in which every row is a ChallengeViewHolder showing
 * item_challenge_video.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter

class ChallengeVideoAdapter(context: Context,) : RecyclerArrayAdapter<Any>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Any> {
        return ChallengeViewHolder(parent)
    }

}
