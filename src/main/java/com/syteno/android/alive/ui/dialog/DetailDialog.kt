/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a blurred background, whose
 * text view displays a content string with hashtags coloured in the accent colour and made
 * clickable. Callers set the content and an optional maximum height before the dialog is created,
 * because onCreate reads both fields only once while building its views. A tapped tag goes first
 * to Intents.toTag and then to the optional OnTagClickListener.
 */
package com.syteno.android.alive.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.Intents
import com.syteno.android.alive.ui.dialog.base.BlurDialog
import com.volokh.danylo.hashtaghelper.HashTagHelper

class DetailDialog(context: Context) : BlurDialog(context), HashTagHelper.OnHashTagClickListener {
    /**
     * -1 means no limit, because initView applies the value only when it is above zero.
     */
    private var height = -1
    private var content: String? = null
    var onTagClickListener: OnTagClickListener? = null

    /**
     * This must be called before the dialog is first shown, because bindContent reads it only
     * during onCreate.
     */
    fun setContent(content: String) {
        this.content = content
    }

    /**
     * In pixels, and read only in initView, so a later call does not resize an open dialog.
     */
    fun setHeight(height: Int) {
        this.height = height
    }

    private fun configureWindow() {
        window!!.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail)
        configureWindow()
        initBlur(findViewById(R.id.blurView))
        initView()
        bindContent()
    }

    fun initView() {
        // The helper reports taps on highlighted tags back through onHashTagClicked on this
        // dialog.
        val handler = HashTagHelper.Creator.create(context.resources.getColor(R.color.style_color_accent), this)
        handler.handle(findViewById(R.id.tv_content))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        if (height > 0) {
            findViewById<TextView>(R.id.tv_content).maxHeight = height
        }
    }

    private fun bindContent() {
        // Runs after initView has attached the hashtag helper to the same text view.
        findViewById<TextView>(R.id.tv_content).text = content
    }

    override fun onHashTagClicked(hashTag: String?) {
        // Null or empty tags stop here, so neither the navigation nor the listener runs.
        if (TextUtils.isEmpty(hashTag)) {
            return
        }
        Intents.toTag(context, hashTag)
        if (onTagClickListener != null) {
            onTagClickListener!!.onTagClick(hashTag!!)
        }
    }

    interface OnTagClickListener {
        fun onTagClick(hashTag: String)
    }
}
