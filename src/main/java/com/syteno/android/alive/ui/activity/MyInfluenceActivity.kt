/*
 * Shows the current user's influence screen by adding a MyInfluenceFragment built from the intent
 * extras, and keeps a reference to it so a later intent can refresh its card. Selecting a menu
 * item opens the influence destination through Intents and logs an event. Destroying the screen
 * logs another event under the same page ID.
 */
package com.syteno.android.alive.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.fragment.MyInfluenceFragment

class MyInfluenceActivity : BaseActivity() {

    /**
     * This stays null until onCreate adds the fragment, and onNewIntent reads it.
     */
    private var influenceFragment: MyInfluenceFragment? = null

    override fun getScreenName(): String {
        return "MyInfluenceScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_influence)
        // Set while the screen opens, so a caller waiting for a result gets it when this finishes.
        setResult(Activity.RESULT_OK)
        setupToolbarText("")

        val fragment = MyInfluenceFragment.newInstance(intent?.extras)
        addFragment(R.id.fragment_container, fragment)
        influenceFragment = fragment
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_influence, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AliveAgent.logEvent("power", EventBuilder().setPageID("132").setActionID("138").build())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New extras are not read here; only the existing fragment's card is refreshed.
        influenceFragment?.refreshCard()
    }

    /**
     * The item is not checked, so any selected item triggers the same navigation and event.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        Intents.toInfluence(this)
        AliveAgent.logEvent("power", EventBuilder().setPageID("132").setActionID("183").build())

        return true
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            val starter = Intent(context, MyInfluenceActivity::class.java)
            // CLEAR_TOP removes activities above an existing instance in its task, and NEW_TASK
            // lets a non-Activity context start this screen.
            starter.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }
}
