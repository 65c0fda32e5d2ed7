/*
 * Shows another user's influence screen by passing all the intent extras to an
 * OtherInfluenceFragment, and keeps that user's key for analytics. Its menu item opens the
 * influence destination and logs an event that carries the key as JSON. Destroying the screen logs
 * a separate event under the same page ID.
 */
package com.syteno.android.alive.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.UserID
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.fragment.OtherInfluenceFragment
import com.syteno.android.alive.util.JsonUtils

class OtherInfluenceActivity : BaseActivity() {

    /**
     * This is null if the intent has no ARG_USER_KEY, and UserID then receives null when the menu
     * event is logged.
     */
    private var userKey: String? = null

    override fun getScreenName(): String {
        return "OtherInfluenceScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_influence)
        // Set while the screen opens, so a caller waiting for a result gets it when this finishes.
        setResult(Activity.RESULT_OK)

        userKey = intent!!.getStringExtra(ARG_USER_KEY)
        setupToolbarText("")

        addFragment(R.id.fragment_container, OtherInfluenceFragment.newInstance(intent.extras))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_influence, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AliveAgent.logEvent("power", EventBuilder().setPageID("133").setActionID("138").build())
    }

    /**
     * Any selected item lands here; unlike the event in MyInfluenceActivity, this one adds the
     * viewed user's key as a JSON extra.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Intents.toInfluence(this)
        AliveAgent.logEvent("power", EventBuilder().setPageID("133").setActionID("183").setExtra(JsonUtils.toJson(UserID(userKey))).build())
        return true
    }

    companion object {
        /**
         * These are keys callers put into the intent. This activity reads only ARG_USER_KEY
         * itself, and both keys reach the fragment through the forwarded extras.
         */
        const val ARG_USER_INFO = "arg_user_info"
        const val ARG_USER_KEY = "arg_user-key"
    }
}
