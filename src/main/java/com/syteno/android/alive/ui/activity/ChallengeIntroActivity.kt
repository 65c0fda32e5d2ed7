/*
 * Shows a challenge introduction on a NewBaseArticleActivity base. It forwards the launching
 * Intent's extras to a ChallengeIntroFragment and lays the window out under a translucent status
 * bar.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.WindowManager

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.challenge.ChallengeIntroFragment

class ChallengeIntroActivity : NewBaseArticleActivity() {

    override fun getScreenName() = "ChallengeIntroScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_intro)
        // Set after the content view is attached, so the layout is drawn beneath the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //获取Activity传递的数据
        val extras = intent.extras
        // intent.extras can be null, and it is passed as is to newInstance.
        addFragment(R.id.fragment_container, ChallengeIntroFragment.newInstance(extras))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }
}
