/*
 * Shows a static influence introduction page from a layout, with a titled toolbar and an empty
 * options menu, and logs one analytics event under the "power" category when the screen is
 * destroyed.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder

class InfluenceIntroduceActivity : BaseActivity() {

    override fun getScreenName(): String {
        return "InfluenceRuleScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influence_introduce)
        setupToolbarText(getString(R.string.leaderboard_introduce))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is logged on destroy, so one event is sent per visit however the user leaves the
        // screen.
        AliveAgent.logEvent("power", EventBuilder().setPageID("134").setActionID("138").build())
    }

    companion object
}
