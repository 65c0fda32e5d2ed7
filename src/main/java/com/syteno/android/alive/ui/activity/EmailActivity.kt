/*
 * Hosts an EmailFragment through SingleFragmentActivity and sets RESULT_OK as its result.
 */
package com.syteno.android.alive.ui.activity

import android.app.Activity

import androidx.fragment.app.Fragment

import com.syteno.android.alive.ui.activity.base.SingleFragmentActivity
import com.syteno.android.alive.ui.fragment.EmailFragment

class EmailActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = EmailFragment()

    /**
     * setResult must come before super.finish, so every call to finish reports RESULT_OK to the
     * caller.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(Activity.RESULT_OK)
    }

}
