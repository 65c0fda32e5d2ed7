/*
 * Shows the ACN award screen by placing an ACNAwardFragment in the layout's fragment container. It
 * then sets up the toolbar with a white background and the acn_reward text, with the action bar's
 * own title turned off.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.ACNAwardFragment

class ACNAwardActivity : BaseActivity() {

    override fun getScreenName() = "ACNAwardScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acn_award)
        addFragment(R.id.fragmentContainer, ACNAwardFragment())
        // Runs after setContentView, so the toolbar set up here belongs to the inflated
        // activity_acn_award layout.
        clearPreparingContent()
    }

    private fun clearPreparingContent() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setBackgroundResource(R.color.white)
        setupToolbarText(getString(R.string.acn_reward))
    }

    /**
     * Returning true makes Android display the menu built from menu_empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

}
