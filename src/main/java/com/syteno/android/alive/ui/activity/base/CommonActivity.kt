/*
 * Base activity that keeps each instance registered with AppManager from onCreate until onDestroy,
 * and records whether it is currently resumed. On every resume it may report an open-app event,
 * but only for a logged-in user. addFragment lets subclasses attach a fragment once per container.
 */
package com.syteno.android.alive.ui.activity.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.util.TtcUtil
import timber.log.Timber

/**
 * Activity的基类
 */
abstract class CommonActivity : AppLifecycleActivity() {

    private var userResumed = false

    /**
     * Adds only when the container is empty; after recreation the fragment manager has already
     * restored the earlier fragment, so the passed one is dropped rather than stacked on top.
     */
    protected fun addFragment(@IdRes id: Int, fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val existingFragment: Fragment? = fragmentManager.findFragmentById(id)

        if (existingFragment == null) {
            fragmentManager.beginTransaction().add(id, fragment).commit()
        }
    }

    /**
     * True only between onResume and onPause.
     */
    protected fun isUserResumed() = userResumed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //存储App内所有Activtiy
        AppManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        AppManager.getInstance().removeActivity(this)
    }

    override fun onPause() {
        super.onPause()
        userResumed = false
    }

    override fun onResume() {
        super.onResume()

        isPlayServiceAvailable()

        userResumed = true

    }

    /**
     * Reports the open-app event to the ACN SDK when the user is logged in and an upload is due,
     * and records the time of a successful upload.
     */
    private fun isPlayServiceAvailable() {

        if (PrefHelper.getInstance().isLoggedIn()) {

            //上报打开App
            if (TtcUtil.isNeedUploadOpenBehavior()) {
                // Only a zero return code counts as success, so a failed report leaves the stored
                // last-open timestamp unchanged.
                val errCode = TtcUtil.onEvent(112, "")

                if (errCode == 0) {
                    Timber.d("ACN_SDK: OPEN_DAPP SUC")
                    PrefHelper.getInstance()
                            .setLastOpenDappTimestamp(System.currentTimeMillis()).apply()
                }
            }

        }

    }

}
