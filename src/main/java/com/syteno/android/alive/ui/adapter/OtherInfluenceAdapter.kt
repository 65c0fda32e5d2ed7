/*
 * Binds a list of PowerPrivilege items into rows that show an icon loaded through GlideApp and a
 * title. Tapping a row opens a PrivilegeDialog with its flag set to true. It also logs a "power"
 * event whose extra is the JSON of this adapter's userKey and the item title. The last row gets
 * extra bottom padding so its content can sit clear of the list's end.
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
import com.syteno.android.alive.statistics.bean.UserIDAndPrivilege
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.dialog.PrivilegeDialog
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.dp2px

/**
 * userKey may be null; it is used only inside the logged event's extra.
 */
class OtherInfluenceAdapter(context: Context, val userKey: String?) : RecyclerArrayAdapter<PowerPrivilege>(context){
    val mContext: Context

    init {
        this.mContext = context
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PrivilegeViewHolder(parent, R.layout.item_other_privilege)
    }


    inner class PrivilegeViewHolder : BaseViewHolder<PowerPrivilege> {
        constructor(parent: ViewGroup, res: Int) : super(parent, res) {

        }

        override fun setData(item: PowerPrivilege, position: Int) {
            val image = GlideApp.with(mContext)
                    .load(item.icon)
            image.into(itemView.findViewById<ImageView>(R.id.image_view))
            val text = itemView.findViewById(R.id.text_view) as TextView
            text.text = item.title
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PrivilegeDialog(mContext, item, true).show()
                    AliveAgent.logEvent("power", EventBuilder()
                            .setPageID("133")
                            .setActionID("185")
                            .setExtra(JsonUtils.toJson(UserIDAndPrivilege(userKey, item.title)))
                            .build())

                }
            })
            // The else branch resets padding because holders are reused, so a recycled former last
            // row would otherwise keep the 124dp gap; count is read at bind time, so appending
            // items only moves the padding once rows are rebound.
            if(position == count -1){
                itemView.setPadding(0, 0, 0, dp2px(124))
            } else {
                itemView.setPadding(0,0,0,0)
            }

        }
    }

}
