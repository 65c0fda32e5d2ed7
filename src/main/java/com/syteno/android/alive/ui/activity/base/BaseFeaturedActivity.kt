/*
 * Reuses the single-fragment article setup with the featured layout, which must still hold
 * fragmentContainer.
 */
package com.syteno.android.alive.ui.activity.base

import androidx.annotation.LayoutRes
import com.syteno.android.alive.R

abstract class BaseFeaturedActivity : ArticleSingleFragmentActivity() {

    @LayoutRes
    override fun getLayoutResId() = R.layout.activity_featured

}
