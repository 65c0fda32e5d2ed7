/*
 * Builds an article screen around one fragment: onCreate sets the layout from getLayoutResId, then
 * asks createFragment for a fragment and places it into fragmentContainer, which any overriding
 * layout must still contain.
 */
package com.syteno.android.alive.ui.activity.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.activity.NewBaseArticleActivity

abstract class ArticleSingleFragmentActivity : NewBaseArticleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        addFragment(R.id.fragmentContainer, createFragment())
    }

    @LayoutRes
    protected open fun getLayoutResId() = R.layout.activity_fragment

    protected abstract fun createFragment(): Fragment
}
