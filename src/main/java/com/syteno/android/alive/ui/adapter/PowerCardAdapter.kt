/*
 * Supplies a TargetViewHolder for each PowerCard row. Each holder receives the context, the view
 * type and the card click listener given when the adapter was built.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.adapter.viewholder.OnCardClickListener
import com.syteno.android.alive.ui.adapter.viewholder.TargetViewHolder

class PowerCardAdapter(context: Context, onCardListener: OnCardClickListener?) : RecyclerArrayAdapter<PowerCard>(context) {

    val mContext: Context
    private val cardClickListener: OnCardClickListener?

    init {
        this.mContext = context
        // This may be null; it is stored as given and handed unchanged to every holder.
        this.cardClickListener = onCardListener
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return TargetViewHolder(mContext, parent, R.layout.item_card_target, viewType, cardClickListener)
    }
}
