/*
 * Gives SingleFragmentActivity the fragment from FeedbackFragment.newInstance to host.
 */
package com.syteno.android.alive.ui.activity

import androidx.fragment.app.Fragment

import com.syteno.android.alive.ui.activity.base.SingleFragmentActivity
import com.syteno.android.alive.ui.fragment.FeedbackFragment

class FeedbackActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = FeedbackFragment.newInstance()

}
