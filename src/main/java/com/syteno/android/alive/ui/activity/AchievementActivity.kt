/*
 * Hosts an AchievementFragment configured from the launching Intent. It logs an achievement event
 * when the screen is destroyed.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.fragment.AchievementFragment

class AchievementActivity : BaseActivity() {

    override fun getScreenName() = "AchievementScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        // If the Intent has no extra_expand, this defaults to true.
        val expand = intent.getBooleanExtra("extra_expand", true)
        addFragment(R.id.fragmentContainer, AchievementFragment.newInstance(expand))
        setupToolbarText(getString(R.string.achievement))
    }

    /**
     * The event is logged after super.onDestroy has finished, using page ID 145 and action ID 138.
     */
    override fun onDestroy() {
        super.onDestroy()
        AliveAgent.logEvent("achievement", EventBuilder().setPageID("145").setActionID("138").build())
    }
}
