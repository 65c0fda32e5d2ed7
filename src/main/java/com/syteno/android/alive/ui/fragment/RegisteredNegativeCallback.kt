/*
 * Logs the email event for page 129 with EmailAction(2, 4) when the cancel button of the result-2
 * dialog in EmailFragment.handle is pressed. It only logs and never touches the dialog passed in.
 */
package com.syteno.android.alive.ui.fragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailAction
import com.syteno.android.alive.util.JsonUtils

internal
object RegisteredNegativeCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(2, 4))).build())
    }
}
