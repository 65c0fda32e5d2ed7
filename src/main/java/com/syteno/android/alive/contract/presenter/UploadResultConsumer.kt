/*
 * Handles a finished feedback upload by reading the response's common code. A code of 0 shows a
 * thank-you ToastTip with the success message, and any other code shows the server-supplied
 * message in a long Toast.
 */
package com.syteno.android.alive.contract.presenter

import android.content.Context
import android.widget.Toast

import com.syteno.android.alive.R
import com.syteno.android.alive.repository.data.DO.response.Data10501
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.ui.widget.ToastTip

import io.reactivex.functions.Consumer

internal class UploadResultConsumer : Consumer<Response<Data10501>> {

    /**
     * The context used for strings and toasts; FeedbackPresenter supplies the application context.
     */
    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun accept(dataResponse: Response<Data10501>) {
        if (dataResponse.common.code == 0) {
            // Thank you
            ToastTip.show(context,
                    context.getString(R.string.thank_you),
                    context.getString(R.string.feedback_success))
        } else {
            Toast.makeText(context, dataResponse.common.message, Toast.LENGTH_LONG).show()
        }
    }

}
