/*
 * Hosts a MaterialPictureFragment as its single fragment and passes the launching intent's extras
 * straight through, forwarding a null bundle as it is.
 */
package com.syteno.android.alive.ui.activity

import androidx.fragment.app.Fragment

import com.syteno.android.alive.ui.activity.base.SingleFragmentActivity
import com.syteno.android.alive.ui.fragment.MaterialPictureFragment

class MaterialPictureActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        val extras = intent!!.extras
        return MaterialPictureFragment.newInstance(extras)
    }
}
