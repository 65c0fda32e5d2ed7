/*
 * Shows one material picture from a URL passed in the fragment arguments and lets the user
 * download it, keeping a download button and a completed badge in step with the download state.
 * onCreate reads the arguments, onViewCreated loads the image with Glide and sets the starting
 * state from DownloadMgr.getStatus, and a click hands the URL to Endpoint.start. The single
 * taskDownloadListener turns start, success and failure callbacks into states 2, 1 and 0 for
 * setDownloadState. It is registered with DownloadMgr in onResume and removed in onDestroy. Each
 * accepted download click also logs a tracking event through AliveAgent.
 */
package com.syteno.android.alive.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.pod.material.DownloadMgr
import com.syteno.android.alive.pod.material.Endpoint
import com.syteno.android.alive.pod.material.Listener
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.ui.fragment.base.CommonFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.fragment_material_picture.*
import org.jetbrains.anko.textResource
import org.json.JSONObject

class MaterialPictureFragment : CommonFragment() {
    private var challengeId = 0
    private var isEnd = false
    private var picUrl: String? = null
    private var materialId: Int = 0
    private var resourceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments must be set, as newInstance does, or the !! throws; keys missing from the
        // bundle fall back to the Bundle defaults of 0, false and null.
        arguments!!.apply {
            challengeId = getInt(ARG_CHALLENGE_ID)
            isEnd = getBoolean(ARG_IS_END)
            materialId = getInt(ARG_M_ID)
            resourceType = getInt(ARG_RESOURCE_TYPE)
            picUrl = getString(ARG_PICTURE_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_material_picture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener object added in onResume; that listener writes to this
        // fragment's views, so it must not stay registered past the fragment.
        DownloadMgr.removeListener(taskDownloadListener)
    }

    override fun onResume() {
        super.onResume()
        // Registers for updates on this URL on every resume; with a null URL nothing is registered
        // and the views never follow download progress.
        picUrl?.let { DownloadMgr.addListener(it, taskDownloadListener) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setClickListeners()
    }


    private fun setClickListeners() {
        iv_close.setOnClickListener { activity?.finish() }
        fl_container_completed.setOnClickListener(downloadClickListener)
        btn_download.setOnClickListener(downloadClickListener)
    }

    private fun initView() {
        // Loads as a Bitmap so onResourceReady can read the picture's pixel size before it is
        // shown.
        GlideApp.with(this@MaterialPictureFragment)
            .asBitmap()
            .load(picUrl)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide's normal failure handling for the target in
                    // place.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Compares height/width ratios: a container 500 wide and 1000 high (2.0) with
                    // an image 800 wide and 600 high (0.75) picks FIT_CENTER so the whole image
                    // shows; otherwise iv_pic keeps its existing scale type.
                    val frameLayout = container_root
                    frameLayout?.let {
                        val containerRatio = frameLayout.height.toFloat() / frameLayout.width
                        val imageRatio = resource.height.toFloat() / resource.width
                        if (containerRatio > imageRatio) {
                            iv_pic.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    }

                    // Returning false lets Glide still put the bitmap into iv_pic.
                    return false
                }
            })
            .into(iv_pic)
        // Resource type 1 gets no download button; any other type starts from the status
        // DownloadMgr already holds for this URL.
        if (resourceType == 1) {
            btn_download.visibility = View.GONE
        } else {
            picUrl?.let { setDownloadState(DownloadMgr.getStatus(it)) }
        }
    }

    /**
     * Shared by the completed badge and the download button, so tapping either starts a download
     * or logs a repeat.
     */
    private val downloadClickListener = View.OnClickListener {
        picUrl?.let {
            val status = DownloadMgr.getStatus(it)
            if (status != 2) { //2: 正在下载中
                picUrl?.let { it1 -> Endpoint.start(mContext, 2, it1, taskDownloadListener) }
                val trackData = JSONObject()
                trackData.put("challengeId", challengeId)
                trackData.put("isEnd", if (isEnd) 1 else 0)
                trackData.put("resourceId", materialId)
                // downloadType is 2 when the status is 1, which setDownloadState shows as
                // completed, and 1 otherwise; for example, status 0 gives 1.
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

    /**
     * Kept as one instance so that removeListener in onDestroy can match the object passed to
     * addListener and Endpoint.start.
     */
    private val taskDownloadListener = object : Listener {
        override fun onStart() {
            setDownloadState(2)
        }

        override fun onSuccess(file: String) {
            setDownloadState(1)
        }

        override fun onFailure() {
            setDownloadState(0)
        }
    }

    /**
     * Status 0 shows the button with the download label, 1 hides it and shows the completed badge,
     * and 2 shows the button with the downloading label; any other value leaves the views
     * unchanged.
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
        const val ARG_PICTURE_URL = "arg_pic_url"
        const val ARG_M_ID = "m_id"
        const val ARG_RESOURCE_TYPE = "resource_type"

        /**
         * Expects a bundle filled with the ARG_ keys above; onCreate reads its values and fails if
         * no bundle was set.
         */
        fun newInstance(bundle: Bundle): MaterialPictureFragment {
            return MaterialPictureFragment().apply {
                arguments = bundle
            }
        }
    }
}
