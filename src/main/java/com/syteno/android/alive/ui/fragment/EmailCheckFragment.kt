/*
 * Drives a screen for an email address that is waiting to be verified: the user can resend the
 * verification mail, optionally behind a captcha, or ask the presenter to check the verification
 * status. Taps go to the presenter through resend and check. The presenter answers through sended,
 * gth5 and handle, which show dialogs, reset the check button's label or navigate onward. Most
 * taps and dialog choices are logged as "email" events with page ID "136" and an action ID.
 * onCreate must read the arguments before onViewCreated runs initView, because initView puts email
 * in the field and the resend handler dereferences it.
 */
package com.syteno.android.alive.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.EmailCheckPresenter
import com.syteno.android.alive.contract.view.EmailCheckView
import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailAction
import com.syteno.android.alive.statistics.bean.EmailVerifyState
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.dialog.TokenCallback
import com.syteno.android.alive.util.CaptchaConstants
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.NavHelper
import com.syteno.android.alive.util.ReCapchaVerify

import kotlinx.android.synthetic.main.fragment_email_check.*

class EmailCheckFragment : BaseMvpFragment<EmailCheckPresenter>(), EmailCheckView {
    // Read from the "arg_email" argument in onCreate. It stays null if that key is missing, and
    // the resend handler's email!! would then throw.
    private var email: String? = null
    // Defaults to true when "arg_show_resend" is absent. Only initView reads it, so changing it
    // after the view exists has no effect.
    private var showResend: Boolean = true

    // Confirm handler for the "sent" dialog built in gth5. Its extra is the JSON of EmailAction(3,
    // 1), and the cancel handler below differs only in the second value.
    private val sentDialogConfirmListener =
        MaterialDialog.SingleButtonCallback { _, _ ->
            AliveAgent.logEvent(
                "email", EventBuilder()
                    .setPageID("136")
                    .setActionID("201")
                    .setExtra(
                        JsonUtils.toJson(
                            EmailAction(
                                3, 1
                            )
                        )
                    )
                    .build()
            )

        }

    // Attached as the negative callback of the same gth5 dialog.
    private val sentDialogCancelListener =
        MaterialDialog.SingleButtonCallback { _, _ ->
            AliveAgent.logEvent(
                "email", EventBuilder()
                    .setPageID("136")
                    .setActionID("201")
                    .setExtra(
                        JsonUtils.toJson(
                            EmailAction(
                                3, 3
                            )
                        )
                    )
                    .build()
            )

        }

    // Used by the unverified dialog that handle shows for result 5, with EmailAction(1, 1).
    private val unverifiedDialogConfirmListener =
        MaterialDialog.SingleButtonCallback { _, _ ->
            AliveAgent.logEvent(
                "email", EventBuilder()
                    .setPageID("136")
                    .setActionID("201")
                    .setExtra(
                        JsonUtils.toJson(
                            EmailAction(
                                1, 1
                            )
                        )
                    )
                    .build()
            )

        }

    private val unverifiedDialogCancelListener =
        MaterialDialog.SingleButtonCallback { _, _ ->
            AliveAgent.logEvent(
                "email", EventBuilder()
                    .setPageID("136")
                    .setActionID("201")
                    .setExtra(
                        JsonUtils.toJson(
                            EmailAction(
                                1, 3
                            )
                        )
                    )
                    .build()
            )

        }

    // Negative handler of the change-email dialog. It shares action ID "202" with that dialog's
    // item callback, which logs EmailAction(3, 2) instead of (3, 4).
    private val changeEmailCancelListener =
        MaterialDialog.SingleButtonCallback { _, _ ->
            AliveAgent.logEvent(
                "email", EventBuilder()
                    .setPageID("136")
                    .setActionID("202")
                    .setExtra(
                        JsonUtils.toJson(
                            EmailAction(
                                3, 4
                            )
                        )
                    )
                    .build()
            )

        }

    // Kept as one instance in a field so that handle posts the same Runnable on btn_check after a
    // delay.
    private val navigateRunnable = Runnable {
        NavHelper.nav()
    }

    // Replaces the "verifing" label that the check tap sets, once a result or dialog has come
    // back.
    private fun showVerifiedButton() {
        btn_check.setText(R.string.i_have_verified)
    }

    private fun initView() {
        et_email.setText(email)

        // The resend link is only hidden here, and nothing in this class shows it again.
        if (!showResend) {
            tv_resend.visibility = View.GONE
        }

        tv_resend.setOnClickListener {
            val event = EventBuilder()
                .setPageID("136")
                .setActionID("198")
                .build()
            AliveAgent.logEvent("email", event)
            // A captcha is required only when the config's emailVerify equals 1. Any other value
            // passes false.
            val captchaRequired = CaptchaConstants.getConfig().emailVerify == 1
            // The presenter's resend gets whatever token the callback delivers, empty or not.
            // Event "254" is logged only when the token is non-empty.
            ReCapchaVerify.verify(
                mContext,
                captchaRequired,
                TokenCallback { token ->
                    if (!TextUtils.isEmpty(token)) {
                        val event2 = EventBuilder()
                            .setPageID("136")
                            .setActionID("254")
                            .build()
                        AliveAgent.logEvent("email", event2)
                    }
                    mPresenter.resend(email!!, token)
                }
            )
            // Logged after verify returns, independent of the token result. If the callback runs
            // synchronously, "254" is logged before "253".
            if (captchaRequired) {
                val event3 = EventBuilder()
                    .setPageID("136")
                    .setActionID("253")
                    .build()
                AliveAgent.logEvent("email", event3)
            }
        }

        // The label shows "verifing" until the presenter answers through gth5 or handle, which set
        // it to verified or success.
        btn_check.setOnClickListener {
            mPresenter.check()
            btn_check.setText(R.string.verifing)
            val event = EventBuilder()
                .setPageID("136")
                .setActionID("197")
                .build()
            AliveAgent.logEvent("email", event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_email_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Result 4 navigates at once. Any other value shows a non-cancelable notice with a single
    // button and no logging listener.
    override fun sended(postResult: Int) {
        when (postResult) {
            4 -> {
                NavHelper.nav()
            }
            else ->
                MaterialDialog.Builder(mContext)
                    .title(R.string.send_success)
                    .content(R.string.email_not_received)
                    .positiveText(R.string.known)
                    .cancelable(false)
                    .show()
        }
    }

    // Presenter callback after the mail is sent. The message is formatted with the current email,
    // and the dialog cannot be dismissed by tapping outside it.
    override fun gth5() {
        MaterialDialog.Builder(mContext)
            .title(R.string.email_check)
            .content(getString(R.string.email_sended, email))
            .positiveText(R.string.known)
            .onPositive(sentDialogConfirmListener)
            .onNegative(sentDialogCancelListener)
            .cancelable(false)
            .show()
        showVerifiedButton()
    }

    // The raw emailVerifyResult is logged before branching, so values outside 1 to 5 are logged
    // too. Such values match no branch and leave the button reading "verifing".
    override fun handle(data: Data10006) {
        AliveAgent.logEvent(
            "email", EventBuilder()
                .setPageID("136")
                .setActionID("199")
                .setExtra(
                    JsonUtils.toJson(
                        EmailVerifyState(
                            data.emailVerifyResult,
                            1
                        )
                    )
                )
                .build()
        )
        when (data.emailVerifyResult) {
            1 -> {
                btn_check.setText(R.string.email_verify_success)

                // For example, with result 1 the label shows success, and 1000 ms later
                // navigateRunnable calls NavHelper.nav().
                btn_check.postDelayed(navigateRunnable, 1000)
            }
            2 -> {
                // Choosing any item from the change_email array opens Intents.toEmail. The item's
                // position is ignored.
                MaterialDialog.Builder(mContext)
                    .title(R.string.email_registered)
                    .content(R.string.email_please_change)
                    .items(R.array.change_email)
                    .itemsColor(ContextCompat.getColor(mContext, R.color.text_color_dark_gray))
                    .itemsCallback { _, _, _, _ ->
                        Intents.toEmail(mContext)

                        AliveAgent.logEvent(
                            "email", EventBuilder()
                                .setPageID("136")
                                .setActionID("202")
                                .setExtra(
                                    JsonUtils.toJson(
                                        EmailAction(
                                            3, 2
                                        )
                                    )
                                )
                                .build()
                        )
                    }
                    .negativeText(R.string.cancel)
                    .onNegative(changeEmailCancelListener)
                    .cancelable(false)
                    .show()
                showVerifiedButton()
            }
            // Results 3 and 4 only restore the button label, with no dialog.
            3, 4 -> {
                showVerifiedButton()
            }
            // The unverified dialog names the current email and logs through the two unverified
            // listeners.
            5 -> {
                MaterialDialog.Builder(mContext)
                    .title(R.string.email_not_verify)
                    .content(getString(R.string.email_verify_detail, email))
                    .positiveText(R.string.known)
                    .onPositive(unverifiedDialogConfirmListener)
                    .onNegative(unverifiedDialogCancelListener)
                    .cancelable(false)
                    .show()
                showVerifiedButton()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was built without a Bundle. newInstance always
        // attaches one.
        email = arguments!!.getString("arg_email")
        showResend = arguments!!.getBoolean("arg_show_resend", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The caller supplies "arg_email" and, optionally, "arg_show_resend" in args, and the
         * Bundle is attached to the fragment as given.
         */
        fun newInstance(args: Bundle): EmailCheckFragment {
            val fragment = EmailCheckFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
