/*
 * Lets the user type an email address, checks its format, optionally gets a verification token
 * through ReCapchaVerify and asks the presenter to send to that address. The outcome comes back
 * through the EmailView methods gth5 and handle. The address given to the send is kept in email,
 * and the sent dialog, the resend in handle case 2 and the jump to the prove screen all reuse it.
 * The save button is enabled by text changes and disabled again in gth5. Each user step is logged
 * through AliveAgent under page 129.
 */
package com.syteno.android.alive.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.EmailPresenter
import com.syteno.android.alive.contract.view.EmailView
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailAction
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.dialog.TokenCallback
import com.syteno.android.alive.util.CaptchaConstants
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.NavHelper
import com.syteno.android.alive.util.ReCapchaVerify
import com.syteno.android.alive.util.Utils

class EmailFragment : BaseMvpFragment<EmailPresenter>(), EmailView {
    /**
     * Address passed to the last send from the save button. It stays null until that token
     * callback has run, and gth5, handle's resend and the prove-screen jump all read it.
     */
    private var email: String? = null
    /**
     * Uses requireView throughout, so it must run only after the view exists, which onViewCreated
     * ensures.
     */
    private fun initView() {
        requireView().findViewById<EditText>(R.id.et_email).run {
            requestFocus()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { v ->
            activity?.finish()
        }


        // Keeps the save button enabled only while the field holds at least one character. This
        // also fires on the setText("") calls in handle, so clearing the field disables the button
        // again.
        requireView().findViewById<EditText>(R.id.et_email).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val et_yzm = requireView().findViewById(R.id.btn_save) as Button
                if (s.isNotEmpty()) {
                    et_yzm.isEnabled = true
                } else {
                    et_yzm.isEnabled = false
                }
            }
        })

        // Checks the typed address, then goes through ReCapchaVerify and sends from its token
        // callback. An address that fails Utils.isEmailValid stops here with a hint dialog and no
        // send.
        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener {
            AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("195").build())
            val b = requireView().findViewById<EditText>(R.id.et_email).text.toString()

            // 邮箱不能为空&邮箱格式不正确
            if (!Utils.isEmailValid(b)) {
                MaterialDialog.Builder(mContext)
                        .content(R.string.please_effect_email)
                        .positiveText(R.string.known)
                        .show()
                AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("194").build())
                return@setOnClickListener
            }

            // Verification is requested only when the config value emailVerify is exactly 1. Any
            // other value passes false to ReCapchaVerify.
            val isVerify = CaptchaConstants.getConfig().emailVerify == 1
            ReCapchaVerify.verify(mContext, isVerify, object : TokenCallback {
                override fun onCallback(token: String?) {
                    // An event is logged only when a non-empty token came back. The send below
                    // still happens with a null or empty token.
                    if (!TextUtils.isEmpty(token)) {
                        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("254").build())
                    }
                    // Second argument 0 marks the send from this button, while the resend in
                    // handle case 2 passes 1. The address is stored only after send has been
                    // called.
                    mPresenter.send(b, 0, token)
                    email = b
                }
            })

            // Logged on the click path itself, not inside the token callback, and only when
            // verification was requested.
            if (isVerify) {
                AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("253").build())
            }
        }
    }

    /**
     * Shows a non-cancelable dialog naming the stored address, whose positive button logs through
     * EmailSentCallback. It then disables the save button until the text next changes.
     */
    override fun gth5() {
        MaterialDialog.Builder(mContext)
                .title(R.string.email_check)
                .content(getString(R.string.email_sended, email))
                .positiveText(R.string.known)
                .onPositive(EmailSentCallback)
                .cancelable(false)
                .show()

        requireView().findViewById<Button>(R.id.btn_save).run {
            isEnabled = false
        }
    }

    /**
     * Branches on the result code. 2 and 3 open list dialogs and 4 navigates through NavHelper.
     * Every other value, 0 and 1 included, opens the prove screen for the stored address and
     * finishes the host activity.
     */
    override fun handle(postResult: Int) {
        when (postResult) {
            2 -> {
                MaterialDialog.Builder(mContext)
                        .title(R.string.email_registered)
                        .content(R.string.email_not_yourself)
                        .items(R.array.email_list)
                        .itemsColor(ContextCompat.getColor(mContext, R.color.text_color_dark_gray))
                        .itemsCallback(object : MaterialDialog.ListCallback {
                            // which is the item index in R.array.email_list. 0 resends to the same
                            // address, 1 clears the field and 2 logs the user out; each choice is
                            // logged with its own EmailAction.
                            override fun onSelection(b: MaterialDialog, itemView: View?, which: Int, text: CharSequence?) {
                                when (which) {
                                    0 -> {
                                        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(2, 1))).build())


                                        // Same rule as the save button: verification only when
                                        // emailVerify equals 1.
                                        var isVerify = CaptchaConstants.getConfig().emailVerify == 1
                                        ReCapchaVerify.verify(mContext, isVerify, object : TokenCallback {
                                            override
                                            fun onCallback(token: String?) {
                                                if (!TextUtils.isEmpty(token)) {
                                                    AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("254").build())
                                                }
                                                // Resends to email, set by the earlier send from the
                                                // save button, with 1 as second argument. The dialog
                                                // is dismissed only once the token callback has run.
                                                mPresenter.send(email!!, 1, token)
                                                b.dismiss()
                                            }
                                        })

                                        if (isVerify) {
                                            AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("253").build())
                                        }
                                    }
                                    1 -> {
                                        // Clearing the field also fires the text watcher, which
                                        // disables the save button.
                                        requireView().findViewById<EditText>(R.id.et_email).setText("")
                                        b.dismiss()
                                        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(2, 2))).build())
                                    }
                                    2 -> {
                                        //重新登录
                                        PrefHelper.getInstance().logoutUser(mContext as Activity, true)
                                        b.dismiss()
                                        AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(2, 3))).build())
                                    }
                                }
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(RegisteredNegativeCallback)
                        .cancelable(false)
                        .show()
            }
            3 -> {
                MaterialDialog.Builder(mContext)
                        .title(R.string.email_registered)
                        .content(R.string.email_please_change)
                        .items(R.array.change_email)
                        .itemsColor(ContextCompat.getColor(mContext, R.color.text_color_dark_gray))
                        .itemsCallback(object : MaterialDialog.ListCallback {
                            // Every item of R.array.change_email does the same thing: it clears
                            // the field, closes the dialog and logs EmailAction(3, 2). which is
                            // not consulted.
                            override fun onSelection(dialog: MaterialDialog, view: View?, which: Int, text: CharSequence?) {
                                requireView().findViewById<EditText>(R.id.et_email).setText("")
                                dialog.dismiss()
                                AliveAgent.logEvent("email", EventBuilder().setPageID("129").setActionID("202").setExtra(JsonUtils.toJson(EmailAction(3, 2))).build())
                            }
                        })
                        .negativeText(R.string.cancel)
                        .onNegative(ChangeEmailNegativeCallback)
                        .cancelable(false)
                        .show()
            }
            4 -> {
                NavHelper.nav()
            }
            else -> {
                // Hands the stored address to the prove screen, then finishes the host activity.
                Intents.toEmailProveWithD(mContext, email)
                activity?.finish()
            }
        }
    }


    /**
     * Inflates without attaching, because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email, container, false)
    }

    /**
     * initView runs after super, so requireView can return the view that onCreateView inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
