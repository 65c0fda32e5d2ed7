// Stand-in for Anko's view properties (backgroundResource, textColor, textColorResource, textResource): write-only shorthands for the views' setters.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

private const val WRITE_ONLY = "Property is write-only"

var View.backgroundResource: Int
    /**
     * Anko's getter throws AnkoException; this stub throws UnsupportedOperationException instead.
     */
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setTextColor(ContextCompat.getColor(context, value))

var TextView.textResource: Int
    @Deprecated(WRITE_ONLY, level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException(WRITE_ONLY)
    set(value) = setText(value)
