/*
 * Holds up to three picked image Uris and lists them as thumbnails with delete buttons, followed
 * by an add tile while fewer than three are held. uris is the only state, and the item count and
 * view types are derived from it. addData and the delete buttons change it and then refresh the
 * whole list, while the add tile only forwards its click to the OnAddClickListener.
 */
package com.syteno.android.alive.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.R

class FeedbackAdapter(context: Context?, private val addClickListener: OnAddClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept in the order added, so list positions 0 to size-1 map straight onto it.
     */
    private val uris : ArrayList<Uri> = ArrayList()

    companion object {
        const val TYPE_DATA = 1
        const val TYPE_ADD = 2
        const val MAX_COUNT = 3
    }

    fun addData(uri: Uri) {
        // Uris past MAX_COUNT are dropped without notice.
        if (uris.size >= MAX_COUNT) return
        uris.add(uri)
        notifyDataSetChanged()
    }

    /**
     * Counts only the picked Uris, unlike getItemCount, which also counts the add tile.
     */
    fun getCount() : Int {
        return uris.size
    }

    fun getItem(position: Int) : Uri {
        return uris[position]
    }

    override fun getItemCount(): Int {
        // With 2 Uris this gives 3 rows, two thumbnails plus the add tile; with 3 Uris it stays at
        // 3 and the tile is gone.
        return if (uris.size < MAX_COUNT) uris.size + 1 else uris.size
    }

    override fun getItemViewType(position: Int): Int {
        var type : Int = TYPE_DATA
        if (uris.size < MAX_COUNT) {
           // The add tile is always the last row, so with 2 Uris position 2 is TYPE_ADD.
           if (position >= itemCount- 1) {
               type = TYPE_ADD
           }
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_DATA -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_select)
                        .setImageURI(uris[position])
                holder.itemView.findViewById<ImageView>(R.id.iv_del)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Removes by the position captured at bind time. The full refresh
                                // that follows rebinds every row, so the remaining listeners get
                                // current positions.
                                uris.removeAt(position)
                                notifyDataSetChanged()
                            }
                        })
            }
            TYPE_ADD -> holder.itemView.findViewById<ImageView>(R.id.iv_add)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            addClickListener?.onAddClick()
                        }
                    })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder
        when {
            viewType != TYPE_ADD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback, parent ,false)
                holder = FeedbackViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fd_add, parent ,false)
                holder = AddViewHolder(view)
            }
        }
        return holder
    }

    class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnAddClickListener {
        fun onAddClick()
    }
}
