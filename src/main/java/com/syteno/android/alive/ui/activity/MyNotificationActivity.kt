/*
 * Lists notifications through a MyNotificationFragment, configured by two boolean intent extras.
 * One decides whether the ad variant of the fragment is built, and the other whether the
 * vStartAlive view stays visible on resume. Creating the screen also zeroes the stored unread
 * notification count, and message-count updates from the base class are forwarded to the fragment.
 */
package com.syteno.android.alive.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View

import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.fragment.MyNotificationFragment

class MyNotificationActivity : BaseActivity() {

    private var notificationFragment: MyNotificationFragment? = null

    private var showStudio: Boolean = false
    private var showAd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_notification)
        setupToolbarText(getString(R.string.toolbar_title_notifications))
        // This must run before the fragment is built, because newInstance reads showAd, which
        // stays false until this call sets it.
        clearPreparingContent()


        val fragment = MyNotificationFragment.newInstance(showAd)
        addFragment(R.id.fragmentContainer, fragment)
        notificationFragment = fragment

        // This runs on each creation, including recreation after a configuration change.
        PrefHelper.getInstance().setUnreadNotification(0).apply()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AliveAgent.logEvent("notification", EventBuilder().setPageID("115").setActionID("138").build())
    }

    override fun onResume() {
        super.onResume()
        // Example: startActivity(activity) with its defaults puts studio false, so the view is
        // hidden on every resume.
        if (!showStudio) {
            if (vStartAlive != null) {
                vStartAlive!!.visibility = View.GONE
            }
        }
    }


    private fun clearPreparingContent() {

        showStudio = intent.getBooleanExtra(EXTRA_STUDIO, false)
        showAd = intent.getBooleanExtra(EXTRA_AD, false)
    }


    override fun getScreenName(): String {
        return "NotificationScreen"
    }

    override fun updateMessageCount() {
        notificationFragment?.updateMessageCount()
    }

    companion object {

        const val EXTRA_STUDIO = "studio"

        const val EXTRA_AD = "ad"

        @JvmStatic
        @JvmOverloads
        fun startActivity(startingActivity: Activity, showStudio: Boolean = false, showAd: Boolean = true) {
            val starter = Intent(startingActivity, MyNotificationActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            starter.putExtra(EXTRA_STUDIO, showStudio)
            starter.putExtra(EXTRA_AD, showAd)
            startingActivity.startActivity(starter)
        }
    }
}
