/*
 * Shows PowerPrivilege items as rows with an icon and a title. The mutable fields enable and level
 * are read at bind time. They decide whether a row reacts to taps and what the logged event
 * carries. A tap opens a PrivilegeDialog for the item and logs a "power" event with the JSON of
 * the title and level.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.power.PowerPrivilege
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.PrivilegeAndLevel
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.dialog.PrivilegeDialog
import com.syteno.android.alive.util.JsonUtils

class PrivilegeAdapter(context: Context) : RecyclerArrayAdapter<PowerPrivilege>(context) {
    val mContext: Context
    /**
     * Checked in each setData, so changing it affects only rows bound afterwards, not rows already
     * on screen.
     */
    var enable : Boolean = true
    /**
     * May stay null; whatever value it holds at tap time is serialized with the title into the
     * event extra.
     */
    var level : Int? = null

    init {
        this.mContext = context
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PrivilegeViewHolder(parent, R.layout.item_privilege)
    }

    inner class PrivilegeViewHolder : BaseViewHolder<PowerPrivilege> {
        constructor(parent: ViewGroup, res: Int) : super(parent, res) {

        }

        override fun setData(item: PowerPrivilege) {
            val image = GlideApp.with(context)
                    .load(item.icon)
            image.into(itemView.findViewById<ImageView>(R.id.image_view))
            val text = itemView.findViewById(R.id.text_view) as TextView
            text.text = item.title

            if(enable){
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        PrivilegeDialog(mContext, item).show()
                        AliveAgent.logEvent("power",EventBuilder()
                                .setPageID("132")
                                .setActionID("185")
                                .setExtra(JsonUtils.toJson(PrivilegeAndLevel(item.title,level)))
                                .build())
                    }
                })
            } else {
                // Clearing is required because a recycled holder may still carry the click handler
                // from an earlier bind while enable was true.
                itemView.setOnClickListener(null)

            }
        }
    }

}
