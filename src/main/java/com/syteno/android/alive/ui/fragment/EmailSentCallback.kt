/*
 * Logs the email event for page 129 with EmailAction(0, 5) when the positive button of the dialog
 * from EmailFragment.gth5 is pressed. It holds no state, so one shared object serves every such
 * dialog.
 */
package com.syteno.android.alive.ui.fragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailAction
import com.syteno.android.alive.util.JsonUtils

internal
object EmailSentCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(0, 5))).build())
    }
}
