/*
 * Shows the leaderboard rules page from a layout, with a titled toolbar and an empty options menu,
 * and sends one "power" analytics event when the screen is destroyed.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder

class InfluenceRankRuleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influence_rank_rule)
        setupToolbarText(getString(R.string.leaderboard_rules))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The action ID matches the introduce screen's, but page ID 135 keeps the two rule pages
        // apart in the logged events.
        AliveAgent.logEvent("power", EventBuilder().setPageID("135").setActionID("138").build())
    }

    override fun getScreenName(): String {
        return "InfluenceRuleScreen"
    }

    companion object
}
