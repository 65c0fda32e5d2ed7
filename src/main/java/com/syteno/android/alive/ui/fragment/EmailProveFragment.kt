/*
 * Loads the email verification state through the presenter each time its view is created, then
 * handles it in display. display logs the state, navigates away for result 1, shows
 * EmailSendFragment for 3 or 4, and shows EmailCheckFragment in the child container for anything
 * else. Child pages are built from this fragment's own arguments, to which changePage2 adds
 * ARG_SHOW_RESEND. The number of verification mails sent today decides whether resending is
 * offered, and it can notify a host that implements OnEmailLimitListener.
 */
package com.syteno.android.alive.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseMvpFragment
import com.syteno.android.alive.contract.presenter.EmailProvePresenter
import com.syteno.android.alive.contract.view.EmailProveView
import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailVerifyState
import com.syteno.android.alive.ui.activity.OnEmailLimitListener
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.NavHelper

class EmailProveFragment : BaseMvpFragment<EmailProvePresenter>(), EmailProveView,
        OnEmailPageChangeListener {

    /**
     * Set only in onAttach, and only when the host context implements OnEmailLimitListener.
     * Otherwise it stays null and the limit notice is skipped.
     */
    private var limitListener: OnEmailLimitListener? = null

    override fun changePage1() {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, EmailSendFragment.newInstance(arguments!!))
                .commit()
    }

    /**
     * Writes the resend flag into this fragment's own arguments before building EmailCheckFragment
     * from them. Arguments must already be set, as newInstance does.
     */
    override fun changePage2(showResend: Boolean) {
        arguments!!.putBoolean(ARG_SHOW_RESEND, showResend)

        childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, EmailCheckFragment.newInstance(arguments!!))
                .commit()
    }

    override fun display(data: Data10006) {
        AliveAgent.logEvent(
                "email",
                EventBuilder()
                        .setPageID("136")
                        .setActionID("199")
                        .setExtra(JsonUtils.toJson(EmailVerifyState(data.emailVerifyResult, 0)))
                        .build()
        )

        // More than 5 verification mails today: notify the listener and hide resending
        val showResend = if (data.todayPostVerifyNum <= 5) true else run {
            // Example: a todayPostVerifyNum of 6 notifies the listener and hides resending, while
            // 5 keeps it. This runs whatever emailVerifyResult is.
            limitListener?.onLimit()
            false
        }

        when (data.emailVerifyResult) {
            1 -> {
                NavHelper.nav()
            }
            3, 4 -> {
                changePage1()
            }
            else -> {
                changePage2(showResend)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnEmailLimitListener) {
            limitListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email_prove, container, false)
    }

    override fun onDataRefresh() {
        mPresenter.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation reloads the state through the presenter.
        onDataRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val ARG_EMAIL = "arg_email"
        @JvmField
        val ARG_SHOW_RESEND = "arg_show_resend"

        fun newInstance(args: Bundle): EmailProveFragment {
            return EmailProveFragment().apply { arguments = args }
        }
    }
}
