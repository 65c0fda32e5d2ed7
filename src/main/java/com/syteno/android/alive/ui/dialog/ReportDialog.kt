/*
 * Shows a full-width dialog along the bottom of the screen with report and cancel buttons, and a
 * touch outside closes it. Report passes the article's id and user key to UIUtils.showReportDialog
 * and then closes this dialog. If article was never set, both values passed are null.
 */
package com.syteno.android.alive.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.ui.dialog.base.BaseDialog
import com.syteno.android.alive.util.UIUtils
import kotlinx.android.synthetic.main.dialog_report.*

class ReportDialog(context: Context) : BaseDialog(context, R.style.AliveDialog) {

    var article: Article? = null

    private fun configureWindow(){
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(true)
    }


    private fun initView(){
        btn_report.setOnClickListener {
            UIUtils.showReportDialog(context, article?.articleId, article?.userKey, true)
            dismiss()
        }

        btn_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report)
        configureWindow()
        // Runs after setContentView, so btn_report and btn_cancel exist when their listeners are
        // attached.
        initView()
    }
}
