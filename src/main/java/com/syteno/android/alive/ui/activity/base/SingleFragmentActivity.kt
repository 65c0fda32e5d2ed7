/*
 * Sets up a CommonActivity holding one fragment: onCreate sets the layout from getLayoutResId and
 * adds the fragment from createFragment to fragmentContainer unless one is already there.
 */
package com.syteno.android.alive.ui.activity.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.syteno.android.alive.R

/*
 * 只包含一个Fragment的Activity
 */
abstract class SingleFragmentActivity : CommonActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutResId())

        addFragment(R.id.fragmentContainer, createFragment())
    }

    @LayoutRes
    protected open fun getLayoutResId() = R.layout.activity_fragment

    /**
     * Called on every onCreate, even when the result is discarded because a restored fragment
     * fills the container.
     */
    protected abstract fun createFragment(): Fragment
}
