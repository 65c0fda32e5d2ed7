/*
 * Opens the clicked author's profile, starting from the touched location of the tapped view.
 */
package com.syteno.android.alive.ui.widget

import android.view.View
import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.ui.activity.UserProfileActivity
import com.syteno.android.alive.ui.activity.base.AppManager
import com.syteno.android.alive.util.UIUtils

internal class ProfileClickListener(private val data: Data10226) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Passes the touch location, the author's userKey and AppManager's last activity.
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), data.articleInfo.author.userKey, AppManager.getInstance().lastActivity)
    }
}
