/*
 * Hosts a MaterialVideoFragment as its single fragment and forwards the intent's extras; starting
 * it without extras throws a NullPointerException here.
 */
package com.syteno.android.alive.ui.activity

import androidx.fragment.app.Fragment

import com.syteno.android.alive.ui.activity.base.SingleFragmentActivity
import com.syteno.android.alive.ui.fragment.MaterialVideoFragment

class MaterialVideoActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        val extras = intent!!.extras!!
        return MaterialVideoFragment.newInstance(extras)
    }
}
