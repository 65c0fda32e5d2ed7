/*
 * Shows ACN reward details by adding an ACNDetailFragment to fragmentContainer. It then styles the
 * toolbar: no built-in title, a white background, and the acn_reward_details text.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.ACNDetailFragment

class ACNDetailActivity : BaseActivity() {

    override fun getScreenName() = "ACNDetailScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acn_detail)
        addFragment(R.id.fragmentContainer, ACNDetailFragment())
        clearPreparingContent()
    }

    /**
     * The ?. call skips hiding the title when supportActionBar is null, but toolbar is used
     * without a null check.
     */
    private fun clearPreparingContent() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setBackgroundResource(R.color.white)
        setupToolbarText(getString(R.string.acn_reward_details))
    }

    /**
     * The inflated menu_empty is shown because the method returns true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

}
