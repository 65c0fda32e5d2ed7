/*
 * Holder for an item_challenge_video row that adds nothing to BaseViewHolder.
 */
package com.syteno.android.alive.ui.adapter

import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder

class ChallengeViewHolder(parent: ViewGroup?) : BaseViewHolder<Any>(parent, R.layout.item_challenge_video) {

}
