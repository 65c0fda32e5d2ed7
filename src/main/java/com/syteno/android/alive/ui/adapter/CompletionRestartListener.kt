package com.syteno.android.alive.ui.adapter

import com.syteno.android.alive.ui.widget.CVideoView
import com.devbrackets.android.exomedia.listener.OnCompletionListener

/**
 * 비디오 완료 후 비디오 재생을 다시 시작
 */

internal class CompletionRestartListener
(private val videoView: CVideoView) : OnCompletionListener {

    // Restarts the same view, so playback loops until stopped.
    override fun onCompletion() {
        videoView.restart()
    }
}
