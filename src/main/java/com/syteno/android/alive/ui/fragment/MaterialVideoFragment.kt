/*
 * Plays one material video from a URL in the fragment arguments with ExoMedia's video view and
 * lets the user download it, showing a download button or a completed badge according to the
 * download state. onCreate reads the arguments, and onViewCreated sets up the player, then the
 * starting download state, then the click handlers. Playback starts once the player reports it is
 * prepared and again on each resume, and pauses on pause. The single taskDownloadListener is
 * registered in onResume and removed in onDestroy. It maps start, success and failure to states 2,
 * 1 and 0 and logs each result, while clicks and finished playback log their own tracking events
 * through AliveAgent.
 */
package com.syteno.android.alive.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.pod.material.DownloadMgr
import com.syteno.android.alive.pod.material.Endpoint
import com.syteno.android.alive.pod.material.Listener
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.fragment.base.CommonFragment
import com.syteno.android.alive.ui.widget.VideoControllersMaterial
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import kotlinx.android.synthetic.main.fragment_material_video.*
import org.jetbrains.anko.textResource
import org.json.JSONObject

class MaterialVideoFragment : CommonFragment(), OnPreparedListener {
    private var videoUrl: String? = null
    private var challengeId = 0
    private var isEnd = false
    private var materialId: Int = 0
    private var resourceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments must be set, as newInstance does, or the !! throws; absent keys fall back to
        // the Bundle defaults of 0, false and null.
        arguments!!.apply {
            challengeId = getInt(ARG_CHALLENGE_ID)
            isEnd = getBoolean(ARG_IS_END)
            materialId = getInt(ARG_M_ID)
            resourceType = getInt(ARG_RESOURCE_TYPE)
            videoUrl = getString(ARG_VIDEO_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_material_video, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onResume; it updates this fragment's views and logs
        // events, so it must not stay registered past the fragment.
        DownloadMgr.removeListener(taskDownloadListener)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the start in onResume, so playback stops while the fragment is in the
        // background and continues when it comes back.
        video_view.pause()
    }

    override fun onPrepared() {
        // Called once the URI set in setupVideoView is ready, which makes playback start by
        // itself.
        video_view.start()
    }

    override fun onResume() {
        super.onResume()
        // With a null URL, neither the listener is registered nor playback restarted.
        videoUrl?.apply {
            DownloadMgr.addListener(this, taskDownloadListener)
            video_view.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVideoView()
        initView()
        setClickListeners()
    }


    private fun setupVideoView() {
        // The fragment is its own prepared listener, which is what sends control to onPrepared.
        video_view.setOnPreparedListener(this)
        video_view.setControls(VideoControllersMaterial(mContext))
        videoUrl?.let {
            val videoUri = Uri.parse(it)
            video_view.setVideoURI(videoUri)
            // Logs each finished playback with the length reported by video_view; the action ID is
            // 232 for resource type 1 and 233 for any other type.
            video_view.setOnCompletionListener {
                val trackData = JSONObject()
                trackData.put("challengeId", challengeId)
                trackData.put("isEnd", if (isEnd) 1 else 0)
                trackData.put("resourceId", materialId)
                trackData.put("duration", video_view.duration)

                AliveAgent.logEvent(
                    "challenge",
                    EventBuilder().setPageID("144").setActionID(
                        if (resourceType == 1) "232"
                        else "233"
                    ).setExtra(trackData.toString()).build()
                )
            }
        }
    }

    private fun setClickListeners() {
        iv_close.setOnClickListener { activity?.finish() }
        fl_container_completed.setOnClickListener(downloadClickListener)
        btn_download.setOnClickListener(downloadClickListener)

    }

    /**
     * A status of 2 is ignored; any other status starts a download and logs a click event.
     * Endpoint.start gets 1 as its second argument here, where the picture screen passes 2.
     */
    private val downloadClickListener = View.OnClickListener {
        videoUrl?.let {
            val status = DownloadMgr.getStatus(it)
            if (status != 2) { //2: 正在下载中
                videoUrl?.let { it1 -> Endpoint.start(mContext, 1, it1, taskDownloadListener) }
                val trackData = JSONObject()
                trackData.put("challengeId", challengeId)
                trackData.put("isEnd", if (isEnd) 1 else 0)
                trackData.put("resourceId", materialId)
                // 2 when the status is already 1, the completed state, and 1 otherwise; for
                // example, status 0 gives 1.
                trackData.put("downloadType", if (status != 1) 1 else 2)
                AliveAgent.logEvent(
                    "challenge",
                    EventBuilder().setPageID("144")
                        .setActionID("231")
                        .setExtra(trackData.toString()).build()
                )
            }
        }
    }

    private fun initView() {
        // Resource type 1 hides the whole download area, not only the button as the picture screen
        // does.
        if (resourceType == 1) {
            fl_download_container_root.visibility = View.GONE
        } else {
            videoUrl?.let { setDownloadState(DownloadMgr.getStatus(it)) }
        }
    }

    /**
     * One instance, so removeListener in onDestroy can match what addListener and Endpoint.start
     * were given.
     */
    private val taskDownloadListener = object : Listener {
        override fun onStart() {
            setDownloadState(2)
        }

        override fun onSuccess(file: String) {
            setDownloadState(1)
            val trackData = JSONObject()
            trackData.put("challengeId", challengeId)
            trackData.put("isEnd", if (isEnd) 1 else 0)
            trackData.put("resourceId", materialId)
            // Here downloadType records the result, 1 for success and 2 for failure, both under
            // action 234; in the click event it reflects the earlier status instead.
            trackData.put("downloadType", 1)
            AliveAgent.logEvent(
                "challenge",
                EventBuilder().setPageID("144")
                    .setActionID("234")
                    .setExtra(trackData.toString()).build()
            )
        }

        override fun onFailure() {
            setDownloadState(0)
            val trackData = JSONObject()
            trackData.put("challengeId", challengeId)
            trackData.put("isEnd", if (isEnd) 1 else 0)
            trackData.put("resourceId", materialId)
            trackData.put("downloadType", 2)
            AliveAgent.logEvent(
                "challenge",
                EventBuilder().setPageID("144")
                    .setActionID("234")
                    .setExtra(trackData.toString()).build()
            )
        }
    }

    /**
     * Status 0 shows the button with the download label, 1 shows only the completed badge, and 2
     * shows the button with the downloading label; other values change nothing.
     */
    private fun setDownloadState(state: Int) {
        when (state) {
            0 -> {
                fl_container_completed.visibility = View.GONE
                btn_download.visibility = View.VISIBLE
                btn_download.textResource = R.string.download_material
            }
            1 -> {
                fl_container_completed.visibility = View.VISIBLE
                btn_download.visibility = View.GONE
            }
            2 -> {
                fl_container_completed.visibility = View.GONE
                btn_download.visibility = View.VISIBLE
                btn_download.textResource = R.string.downloading
            }
        }
    }

    companion object {
        const val ARG_CHALLENGE_ID = "challenge_id"
        const val ARG_IS_END = "is_end"
        const val ARG_VIDEO_URL = "arg_video_url"
        const val ARG_M_ID = "m_id"
        const val ARG_RESOURCE_TYPE = "resource_type"

        /**
         * Expects a bundle filled with the ARG_ keys above, because onCreate reads its values and
         * fails without one.
         */
        fun newInstance(bundle: Bundle): MaterialVideoFragment {
            return MaterialVideoFragment().apply {
                arguments = bundle
            }
        }
    }
}
