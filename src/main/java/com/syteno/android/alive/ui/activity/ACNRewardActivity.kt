/*
 * Shows the ACN reward screen full-bleed under a transparent status bar. It uses its own title bar
 * from activity_acn_reward instead of the shared toolbar. An ACNRewardFragment fills the
 * container, and a close view finishes the activity.
 */
package com.syteno.android.alive.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Menu

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.ACNRewardFragment
import com.syteno.android.alive.util.StatusBarUtil

import kotlinx.android.synthetic.main.activity_acn_reward.*
import org.jetbrains.anko.textResource

class ACNRewardActivity : BaseActivity() {

    override fun getScreenName() = "ACNRewardScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView so the transparent, immersive status bar applies to the
        // layout as it is inflated.
        StatusBarUtil.immersive(this, Color.TRANSPARENT)
        setContentView(R.layout.activity_acn_reward)
        addFragment(R.id.fragmentContainer, ACNRewardFragment())
        clearPreparingContent()
    }

    /**
     * The synthetic views are only resolvable after setContentView, so this must run after it. The
     * padding keeps the title bar clear of the status bar drawn over the content.
     */
    private fun clearPreparingContent() {
        StatusBarUtil.setPadding(this, fl_title_container_root)
        tv_title.textResource = R.string.acn_reward
        iv_close.setOnClickListener { finish() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

}
