/*
 * Shows the user's picked videos by adding a MyPickFragment under a white toolbar with its own
 * title text, and gives the screen an empty options menu.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.MyPickFragment

class MyPickActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pick)
        clearPreparingContent()

        addFragment(R.id.fragment_container, MyPickFragment())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    private fun clearPreparingContent() {
        // This hides the action bar's built-in title so it does not show beside the toolbar text
        // set below.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setBackgroundResource(R.color.white)
        setupToolbarText(getString(R.string.my_pick_video))
    }

    override fun getScreenName(): String {
        return "MyChallengeScreen"
    }

    companion object
}
