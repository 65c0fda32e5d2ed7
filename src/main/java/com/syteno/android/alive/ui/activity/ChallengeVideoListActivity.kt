/*
 * Lists a challenge's vlog videos on a NewBaseArticleActivity base. The toolbar gets fixed text,
 * and the Intent's extras go to a ChallengeVideoListFragment.
 */
package com.syteno.android.alive.ui.activity

import android.os.Bundle

import com.syteno.android.alive.R
import com.syteno.android.alive.ui.fragment.challenge.ChallengeVideoListFragment

class ChallengeVideoListActivity : NewBaseArticleActivity() {

    override fun getScreenName() = "ChallengeVideoListScreen"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_video_list)
        setupToolbarText("21天vlog记录")
        //获取Activity传递的数据
        val extras = intent.extras
        // The extras bundle may be null and is forwarded without any check.
        addFragment(R.id.fragment_container, ChallengeVideoListFragment.newInstance(extras))
    }

}
