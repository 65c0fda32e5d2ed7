/*
 * Shows a dialog that the user cannot cancel by touching outside it, with a WebView that loads a
 * reCAPTCHA page bundled in assets and has JavaScript enabled. The page passes its token back
 * through a bridge object named JavaBridge. The bridge then dismisses the dialog and gives the
 * token to the callback, if one is set.
 */
package com.syteno.android.alive.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.dialog.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_recaptcha.*

class ReCaptchaDialog(context: Context) : BaseDialog(context, R.style.AliveDialog) {

    var callback : TokenCallback? = null
    companion object {
        /**
         * Base URL for the inline HTML, so the page loads with this origin instead of a blank one.
         */
        const val BASE_URL = "http://web-host.example"
    }

    private fun disableCancelOnTouchOutside(){
        setCanceledOnTouchOutside(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        web_view.settings.javaScriptEnabled = true

        val html = context.assets.open("recaptcha.html").bufferedReader().use { it.readText() }
        web_view.loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null)
        web_view.addJavascriptInterface(JavaBridge(), "JavaBridge")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recaptcha)
        disableCancelOnTouchOutside()
        initView()
    }

    inner class JavaBridge {
        @JavascriptInterface
        fun reCaptchaCallbackInAndroid(token: String) {
            // Methods marked @JavascriptInterface run on a WebView background thread, so post
            // moves dismiss and the callback onto the UI thread.
            web_view.post {
                dismiss()
                callback?.onCallback(token)
            }
        }
    }
}
