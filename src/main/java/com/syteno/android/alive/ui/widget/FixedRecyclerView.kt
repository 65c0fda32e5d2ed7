package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FixedRecyclerView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Int.MAX_VALUE shr 2 is 536870911. It fits in the MeasureSpec size bits, so the width follows
     * the content rather than the parent.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Measure the width with the largest possible AT_MOST size instead of the given width spec
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST), heightSpec)
    }
}
