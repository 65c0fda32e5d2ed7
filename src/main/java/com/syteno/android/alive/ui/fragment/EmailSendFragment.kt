/*
 * Shows an email address passed in through the fragment arguments and, when the send button is
 * tapped, runs a reCAPTCHA check before asking the presenter to send to that address.
 * ReCapchaVerify is told whether verification is switched on, and it hands a token back through a
 * TokenCallback. Whatever that token is, the callback passes it to the presenter. When the view
 * callback gotoNext runs, the parent fragment is told to switch pages and a dialog confirms the
 * send. Create the fragment through newInstance with a bundle that holds "arg_email", because
 * onCreate reads that key.
 */
package com.syteno.android.alive.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.EmailSendPresenter
import com.syteno.android.alive.contract.view.EmailSendView
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.dialog.TokenCallback
import com.syteno.android.alive.util.CaptchaConstants
import com.syteno.android.alive.util.ReCapchaVerify
import kotlinx.android.synthetic.main.fragment_email_send.*

/**
 * 发送邮箱fragment
 */
class EmailSendFragment : BaseMvpFragment<EmailSendPresenter>(), EmailSendView {

    private var email: String? = null

    // Set in onAttach only when the parent fragment implements OnEmailPageChangeListener, and null
    // otherwise.
    private var pageChangeListener: OnEmailPageChangeListener? = null

    /**
     * 初始化View
     */
    private fun initView() {
        // Fills the field with the address from the arguments.
        et_email.setText(email)

        btn_send.setOnClickListener {
            AliveAgent.logEvent("email",
                EventBuilder()
                    .setPageID("136")
                    .setActionID("198")
                    .build())
            // Verification is on only when the config's emailVerify equals exactly 1; 0 or any
            // other value leaves it off.
            val open = CaptchaConstants.getConfig().emailVerify == 1
            ReCapchaVerify.verify(mContext, open, object : TokenCallback {
                override fun onCallback(token: String?) {
                    // The extra event is logged only for a non-null, non-empty token. A null or
                    // empty token still goes on to the send below.
                    if (!TextUtils.isEmpty(token)) {
                        AliveAgent.logEvent("email",
                            EventBuilder()
                                .setPageID("136")
                                .setActionID("254")
                                .build())
                    }
                    // Sends the address stored from the arguments, not the text currently in
                    // et_email, and requires that value to be non-null.
                    mPresenter.send(email!!, token)
                }
            })
            // Logged whenever verification is on, separately from the callback and its token.
            if (open) {
                AliveAgent.logEvent("email",
                    EventBuilder()
                        .setPageID("136")
                        .setActionID("253")
                        .build())
            }
        }
    }

    override fun gotoNext() {
        // The safe call skips the page change when no parent listener was found in onAttach.
        pageChangeListener?.changePage2(true)
        // The dialog cannot be dismissed by back press or an outside tap, only by its positive
        // button.
        MaterialDialog.Builder(mContext)
            .title(R.string.send_success)
            .content(R.string.email_not_received)
            .positiveText(R.string.known)
            .cancelable(false)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnEmailPageChangeListener) {
            pageChangeListener = parentFragment as OnEmailPageChangeListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires arguments to have been set, as newInstance does; a missing "arg_email" key
        // leaves email null.
        email = arguments!!.getString("arg_email")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_email_send, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun newInstance(args: Bundle): EmailSendFragment {
            val fragment = EmailSendFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
