/*
 * Shows a horizontal strip of article thumbnails and tracks one selected index. The constructor
 * inflates the layout, and initView gives the RecyclerView a horizontal LinearLayoutManager, 8dp
 * transparent gaps, a HeadTailItemDecoration and a ThumbnailAdapter. Items flagged removed get
 * their own view type. Both view holders read selectedPosition to draw the highlight, and
 * setSelected redraws every item. Tapping a normal thumbnail selects it, scrolls to it and reports
 * the position together with type to onSelectListener.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.base.RecyclerArrayUniqueAdapter
import com.syteno.android.alive.ui.fragment.challenge.OnSelectListener
import com.syteno.android.alive.util.dp2px
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import org.jetbrains.anko.backgroundResource

class ThumbnailLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.layout_thumbnail, this)

        initView(context)
    }

    private var adapter: ThumbnailAdapter? = null
    /**
     * -1 means nothing is selected; the value is an adapter index and is not shifted when items
     * are added.
     */
    private var selectedPosition = -1

    companion object {
        const val TYPE_REMOVED = 0
        const val TYPE_NORMAL = 1

        /**
         * TYPE_MOOD and TYPE_LATEST are values for the type property passed to onSelect; they are
         * separate from the view-type constants above, even though TYPE_MOOD equals TYPE_NORMAL.
         */
        const val TYPE_MOOD = 1
        const val TYPE_LATEST = 2
    }

    fun initView(context: Context) {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(VerticalDividerItemDecoration.Builder(context)
                .size(dp2px(8))
                .colorResId(R.color.transparent)
                .build())

        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(HeadTailItemDecoration(dp2px(16)))
        adapter = ThumbnailAdapter(context)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    fun setData(data: List<ArticleDO>) {
        adapter?.setData(data)
    }

    fun addData(data: List<ArticleDO>) {
        adapter?.addAll(data)
    }

    fun preAddData(data: List<ArticleDO>) : Int {
        // Inserts the items at the front and returns the adapter's addAll result, or 0 if there is
        // no adapter.
        return adapter?.addAll(0, data) ?: 0
    }

    fun setSelected(position: Int) {
        selectedPosition = position
        // A full refresh is used because both the old and the new selected rows must redraw.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Same as a tap, but without notifying onSelectListener.
     */
    fun scrollToPosition(position: Int) {
        setSelected(position)
        findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(position)
    }

    fun getData(): List<ArticleDO>? {
        // Returns null only if no adapter exists.
        return adapter?.allData
    }

    var onSelectListener: OnSelectListener? = null
    var type: Int = 0

    inner class ThumbnailAdapter(context: Context) : RecyclerArrayUniqueAdapter<ArticleDO>(context) {
        override fun getViewType(position: Int): Int {
            // The view type follows the item's removed flag, so a removed item always binds
            // RemovedViewHolder.
            return if (getItem(position).removed) TYPE_REMOVED else TYPE_NORMAL
        }

        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            return if (viewType == TYPE_REMOVED) RemovedViewHolder(parent) else ThumbnailViewHolder(parent)
        }

        inner class ThumbnailViewHolder(parent: ViewGroup) : BaseViewHolder<ArticleDO>(parent, R.layout.item_thumbnail) {
            override fun setData(data: ArticleDO, position: Int) {
                GlideApp.with(context)
                        .load(data.videoThumbnailPath)
                        .placeholder(R.color.text_color_dark_gray)
                        .into(itemView.findViewById<ImageView>(R.id.iv_cover))

                itemView.findViewById<FrameLayout>(R.id.view_blur).visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // position is the value captured when this row was bound.
                        setSelected(position)
                        this@ThumbnailLayout.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(position)
                        onSelectListener?.onSelect(position, type)
                    }
                })
            }
        }

        inner class RemovedViewHolder(parent: ViewGroup) : BaseViewHolder<ArticleDO>(parent, R.layout.item_thumbnail_removed) {
            override fun setData(data: ArticleDO, position: Int) {
                if (selectedPosition == position) {
                    itemView.findViewById<FrameLayout>(R.id.view_removed_blur).backgroundResource = R.drawable.bg_round_white_stroke
                } else {
                    // 0 clears the stroke highlight from a row that is no longer selected; removed
                    // rows get no click listener.
                    itemView.findViewById<FrameLayout>(R.id.view_removed_blur).backgroundResource = 0
                }
            }

        }

    }
}
