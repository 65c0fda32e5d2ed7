/*
 * Shows a two-tab pager whose pages are the influence and rising child fragments, labelled from
 * string resources. The view is inflated, the pager adapter is built from the two items, the start
 * page is picked from the optional argument bundle, and only then is the tab strip bound to the
 * pager.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.adapter.base.ViewPagerAdapter
import com.syteno.android.alive.ui.fragment.base.CommonFragment
import kotlinx.android.synthetic.main.fragment_influence_group.*

class InfluenceGroupFragment : CommonFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_influence_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        val list = listOf(
                ViewPagerAdapter.Item(getString(R.string.top_alivers), InfluenceFragment()),
                ViewPagerAdapter.Item(getString(R.string.rising_stars), RisingFragment())
        )
        // The pages are nested fragments, so they are managed by this fragment's child manager
        // rather than the activity's.
        val adapter = ViewPagerAdapter(childFragmentManager, list)
        view_pager.adapter = adapter

        // With no arguments the safe call yields null, which is not equal to 1, so the first tab
        // stays selected; only an index of exactly 1 opens the second tab, without animation.
        if (arguments?.getInt(ARG_INDEX, 0) == 1) {
            view_pager.setCurrentItem(1, false)
        }

        // The tab strip takes its tabs from the pager's adapter, so the adapter has to be assigned
        // before this call.
        tab_layout.setupWithViewPager(view_pager)
    }

    companion object {

        const val ARG_INDEX = "arg_index"

        /**
         * The bundle may be null, in which case the pager opens on the first tab.
         */
        fun newInstance(bundle: Bundle?): InfluenceGroupFragment {
            val f = InfluenceGroupFragment()
            f.arguments = bundle
            return f
        }
    }
}
