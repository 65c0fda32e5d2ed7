/*
 * Shows the power ranking in an InfluenceGroupFragment built from the Intent extras, with a white
 * back icon and the power_ranking text on the toolbar. The menu opens the ranking rule screen. A
 * "power" event is logged with page 131 when a menu item is picked and again when the screen is
 * destroyed.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.fragment.InfluenceGroupFragment

class InfluenceActivity : BaseActivity() {

    override fun getScreenName() = "InfluenceScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influence)
        addFragment(R.id.fragmentContainer, InfluenceGroupFragment.newInstance(intent.extras))
        clearPreparingContent()
    }

    /**
     * The built-in title is hidden only if supportActionBar exists. The navigation icon is set on
     * toolbar directly.
     */
    private fun clearPreparingContent() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.ic_global_menu_back_white)
        setupToolbarText(getString(R.string.power_ranking))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_influence_rank, menu)
        return true
    }

    /**
     * Does not branch on item, so every selection opens the rule screen, logs action 177, and
     * returns true as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Intents.toInfluenceRankRule(this)
        AliveAgent.logEvent("power", EventBuilder().setPageID("131").setActionID("177").build())
        return true
    }

    /**
     * Logs action 138 on page 131 after super.onDestroy. This is the same action ID
     * AchievementActivity logs on destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        AliveAgent.logEvent("power", EventBuilder().setPageID("131").setActionID("138").build())
    }

}
