/*
 * Lists all challenges by placing an AllChallengeFragment in fragmentContainer. The toolbar is
 * then set up with a white background, no built-in title, and the all_challenge text.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.AllChallengeFragment

class AllChallengeActivity : BaseActivity() {

    override fun getScreenName() = "AllChallengeScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_challenge)
        addFragment(R.id.fragmentContainer, AllChallengeFragment())
        clearPreparingContent()
    }

    /**
     * Called once the layout and fragment are in place. The action bar title is hidden only if
     * supportActionBar is non-null.
     */
    private fun clearPreparingContent() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setBackgroundResource(R.color.white)
        setupToolbarText(getString(R.string.all_challenge))
    }

    /**
     * Inflating menu_empty and returning true makes Android show that menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }
}
