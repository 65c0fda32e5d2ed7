/*
 * Hands SingleFragmentActivity a new AdFileUploadingFragment to host.
 */
package com.syteno.android.alive.ui.activity

import androidx.fragment.app.Fragment

import com.syteno.android.alive.ui.activity.base.SingleFragmentActivity
import com.syteno.android.alive.ui.fragment.AdFileUploadingFragment

class AdFileUploadingActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = AdFileUploadingFragment()

}
