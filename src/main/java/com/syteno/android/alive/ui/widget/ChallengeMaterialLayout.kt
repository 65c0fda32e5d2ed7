/*
 * Shows a challenge's example videos and its materials as two horizontal lists, each inside its
 * own container. The constructor inflates the layout and configures both RecyclerViews once.
 * setData stores the ChallengeInfo, builds a ChallengeMaterialAdapter for each non-empty list
 * (flagged by isSample), and records whether anything was shown, so callers read hasData() after
 * setData.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeResource
import com.syteno.android.alive.ui.adapter.ChallengeMaterialAdapter
import com.syteno.android.alive.util.dp2px
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import kotlinx.android.synthetic.main.layout_challenge_material.view.*

class ChallengeMaterialLayout : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.layout_challenge_material, this)

        setupRecyclerViews()
    }

    // Stays false until setData runs, so hasData() called before setData reports no data.
    private var dataAvailable = false
    private var challengeInfo: ChallengeInfo? = null

    fun hasData(): Boolean {
        return this.dataAvailable
    }

    private fun setupRecyclerViews() {
        rv_sample.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The transparent 8dp vertical divider only adds spacing between horizontal items.
        rv_sample.addItemDecoration(VerticalDividerItemDecoration.Builder(context).size(8.dp2px()).colorResId(R.color.transparent).build())
        rv_material.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_material.addItemDecoration(VerticalDividerItemDecoration.Builder(context).size(8.dp2px()).colorResId(R.color.transparent).build())
    }

    fun setData(challengeInfo: ChallengeInfo) {
        // Stored first because both bind methods copy this field into their adapters.
        this.challengeInfo = challengeInfo

        // An empty list leaves its container's visibility and adapter untouched.
        if (challengeInfo.exampleVideos.isNotEmpty()) {
            example_container.visibility = View.VISIBLE
            bindSampleList(challengeInfo.exampleVideos)
        }

        if (challengeInfo.materials.isNotEmpty()) {
            material_container.visibility = View.VISIBLE
            bindMaterialList(challengeInfo.materials)
        }

        // For example, 0 example videos and 2 materials gives true.
        this.dataAvailable = challengeInfo.exampleVideos.isNotEmpty() || challengeInfo.materials.isNotEmpty()
    }

    private fun bindSampleList(list: List<ChallengeResource>) {
        val sampleAdapter = ChallengeMaterialAdapter(context, list)
        // isSample tells the shared adapter class whether it is rendering example videos (true) or
        // materials (false).
        sampleAdapter.isSample = true
        sampleAdapter.chaInfo = challengeInfo
        rv_sample.adapter = sampleAdapter
    }

    private fun bindMaterialList(list: List<ChallengeResource>) {
        val materialAdapter = ChallengeMaterialAdapter(context, list)
        materialAdapter.isSample = false
        materialAdapter.chaInfo = challengeInfo
        rv_material.adapter = materialAdapter
    }
}
