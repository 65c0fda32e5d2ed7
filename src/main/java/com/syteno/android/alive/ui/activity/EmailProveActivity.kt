/*
 * Hosts the email verification screen and its EmailProveFragment, built from the Intent extras. It
 * optionally opens a dialog first. The options menu is kept in a field so that the
 * OnEmailLimitListener callback can clear it. Any menu item selection opens the email screen and
 * logs an event.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.R
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.fragment.EmailProveFragment

class EmailProveActivity : BaseActivity(), OnEmailLimitListener {

    override fun getScreenName() = "ProfileSettingScreen"

    /**
     * Null until onCreateOptionsMenu runs. Until then, onLimit has nothing to clear.
     */
    private var menu: Menu? = null

    companion object {

        /**
         * Boolean Intent extra. When true, onCreate shows the send_success dialog on top of the
         * fragment.
         */
        const val ARG_D = "arg_d"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_prove)
        setupToolbarText(getString(R.string.email_title))
        val extras = intent.extras
        addFragment(R.id.fragment_container, EmailProveFragment.newInstance(extras))
        // The dialog cannot be cancelled, so it closes only through its positive "known" button.
        if (intent.getBooleanExtra(ARG_D, false)) {
            MaterialDialog.Builder(this)
                    .title(R.string.send_success)
                    .content(R.string.email_not_received)
                    .positiveText(R.string.known)
                    .cancelable(false)
                    .show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_email, menu)
        // Saved so onLimit can remove the items later.
        this.menu = menu
        return true
    }

    /**
     * Clearing the menu removes every item, so the email option cannot be selected again
     * afterwards.
     */
    override fun onLimit() {
        menu?.clear()
    }

    /**
     * The item is not checked, so any selected item, including one with a null item, opens the
     * email screen, logs page 136/action 196, and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Intents.toEmail(this)
        AliveAgent.logEvent("email", EventBuilder().setPageID("136").setActionID("196").build())
        return true
    }

}
