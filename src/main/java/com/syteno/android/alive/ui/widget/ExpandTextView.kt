/*
 * Shows text cut to two lines followed by "... " and a bold clickable expand label, or the full
 * text followed by a clickable collapse label. setContentText sets plain text and waits for the
 * pre-draw pass, when a layout exists, before truncating. The expand label either calls
 * onExpandListener or rebuilds the full text, and the collapse label truncates again. The
 * LinkMovementMethod set in init lets the ClickableSpans receive taps. contentText lets a pending
 * truncation skip itself when newer text has arrived.
 */
package com.syteno.android.alive.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.syteno.android.alive.R

class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var contentText: String? = null
    /**
     * Colour resource for both labels; zero or below, including the initial -1, means the default
     * gray in setColor.
     */
    var expandColorResId: Int = -1
    /**
     * When set, it replaces the built-in expansion on an expand tap.
     */
    var onExpandListener: OnClickListener? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Line offsets come from the layout the view currently shows, so this must run after a layout
     * pass; before one, layout is null and nothing changes.
     */
    private fun applyTruncatedText(content: String, isShowExpandText: Boolean) {
        if (content.isEmpty()) {
            return
        }
        // 展开逻辑
        val textLayout = layout ?: return
        val lineCount = textLayout.lineCount

        // 全量文字
        if (isShowExpandText) {
            val expandText = context.getString(R.string.pack)
            val splitText: String = content + " " + expandText
            val sbContent = SpannableString(splitText)
            // The range starts one character before the label, so the joining space is bold too.
            sbContent.setSpan(
                    StyleSpan(Typeface.BOLD),
                    splitText.length - expandText.length - 1,
                    splitText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sbContent.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Collapsing reruns truncation on the original content, not on the
                            // spanned text.
                            applyTruncatedText(content, false)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // ClickableSpan underlines by default; turning that off and then
                            // applying setColor makes the label look like styled text, not a link.
                            ds.isUnderlineText = false // 去除下划线
                            setColor(ds)
                        }
                    },
                    splitText.length - expandText.length - 1,
                    splitText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setText(sbContent, BufferType.SPANNABLE)
        } else {
            // 截取文字
            if (lineCount <= 2) {
                return
            }
            val sb = StringBuilder()
            for (i in 0 until 2) {
                val ls = textLayout.getLineStart(i)
                val le = textLayout.getLineEnd(i)
                val str = content.substring(ls, le)
                sb.append(str)
            }
            val expandText = context.getString(R.string.expand)
            val bodyString = "... $expandText"
            // Trims the two lines by bodyString.length minus 2 characters and appends the suffix.
            // Example: 40 characters of text and a 4-character label give an 8-character
            // bodyString, so 34 are kept and the result is 42 long.
            val sbContent = SpannableString(sb.substring(0, sb.length - bodyString.length + 1 + 1) + bodyString)
            sbContent.setSpan(
                    StyleSpan(Typeface.BOLD),
                    sbContent.length - expandText.length - 1,
                    sbContent.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sbContent.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // A listener takes over completely, and the text stays truncated.
                            if (onExpandListener == null) {
                                applyTruncatedText(content, true)
                            } else {
                                onExpandListener!!.onClick(this@ExpandTextView)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false // 去除下划线
                            setColor(ds)
                        }
                    },
                    sbContent.length - expandText.length - 1,
                    sbContent.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setText(sbContent, BufferType.SPANNABLE)
        }
    }

    /**
     * Reads the colour from resources at every draw, so a change to expandColorResId shows on the
     * next redraw.
     */
    private fun setColor(ds: TextPaint) {
        if (expandColorResId <= 0) {
            ds.color = resources.getColor(R.color.text_color_dark_gray)
        } else {
            ds.color = resources.getColor(expandColorResId)
        }
    }

    fun setContentText(text: String) {
        this.contentText = text
        // The full text is shown first so the layout measures every line.
        setText(text)
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                // 测量完成后判断进行操作
                if (contentText == text) {
                    applyTruncatedText(text, false)
                }

                // Cancels this frame so the untruncated text is not drawn once before the spans
                // replace it.
                return false
            }
        })
    }

}
