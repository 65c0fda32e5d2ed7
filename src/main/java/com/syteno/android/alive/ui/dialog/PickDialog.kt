/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a blurred background, holding
 * the text of the share pick method and a share button. onCreate builds the views in a loading
 * state and then subscribes to InternalService.howRetrievePick. On success, the content of the
 * first type 2 method fills tv_content and the container replaces the spinner. The share button
 * calls the optional listener and then dismisses, and dismissing disposes any pending request.
 * Errors are ignored, which leaves the spinner showing.
 */
package com.syteno.android.alive.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syteno.android.alive.R
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.repository.data.DO.response.Data10231
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.ui.dialog.base.BlurDialog
import com.syteno.android.alive.ui.widget.ProgressDrawable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PickDialog(context: Context) : BlurDialog(context) {
    /**
     * Kept so that the dismiss listener can cancel an unfinished request.
     */
    private var pickSubscription: Disposable? = null
    /**
     * Read only when the share button is tapped, so it may be set before or after show().
     */
    private var shareClickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pick)
        configureWindow()
        initBlur(findViewById(R.id.blurView))
        initView()
        loadPickMethods()
    }

    private fun showPickMethod(data: Data10231) {
        // Show the content of the share method (type 2)
        val if10 = data.getPickMethods.firstOrNull {
            it.type == 2
        }
        findViewById<TextView>(R.id.tv_content).text = if10?.content

        setLoadingState(false)
    }

    private fun loadPickMethods() {
        // Failures go to PickErrorConsumer, which does nothing, so the content stays hidden behind
        // the spinner.
        pickSubscription = InternalService.howRetrievePick()
                .compose(SchedulerPolicy.apply<Data10231>())
                .subscribe( Consumer<Data10231> { showPickMethod(it) }, PickErrorConsumer.instance)
    }

    private fun configureWindow() {
        window!!.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        setOnDismissListener {
            // Disposing the subscription means a late result is not applied to a closed dialog.
            if (pickSubscription != null && !pickSubscription!!.isDisposed) {
                pickSubscription!!.dispose()
            }
        }

        // The optional share listener runs first, then the dialog always dismisses.
        findViewById<Button>(R.id.btn_share).setOnClickListener { v ->
            if (shareClickListener != null) {
                shareClickListener!!.onClick(v)
            }

            dismiss()
        }

        // The content container stays hidden until showPickMethod turns loading off.
        setLoadingState(true)
    }

    fun setOnShareClickListener(onClickListener: View.OnClickListener?) {
        this.shareClickListener = onClickListener
    }

    /**
     * True starts a new ProgressDrawable; false stops the current one only if the view still holds
     * a ProgressDrawable.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            // INVISIBLE keeps the container's space while the spinner is visible.
            findViewById<LinearLayout>(R.id.ll_container_root).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
            val progressDrawable = ProgressDrawable()
            findViewById<ImageView>(R.id.iv_loading).setImageDrawable(progressDrawable)
            progressDrawable.start()
        } else {
            findViewById<LinearLayout>(R.id.ll_container_root).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
            val drawable = findViewById<ImageView>(R.id.iv_loading).drawable
            (drawable as? ProgressDrawable)?.stop()
        }

    }
}
