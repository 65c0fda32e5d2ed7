// Stand-in for Anko's TextView.setTextResource function (kept apart from the textResource property, whose setter has the same JVM signature).
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextResource(resId: Int) = setText(resId)
