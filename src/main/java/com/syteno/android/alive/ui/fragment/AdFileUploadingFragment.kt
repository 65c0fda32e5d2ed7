/*
 * Shows the upload progress of a video next to a banner ad, with a button that closes the screen
 * or starts a re-upload. onCreate subscribes the fragment to EventBus and to connectivity
 * broadcasts, and onDestroy undoes both. onViewCreated builds the ad and the close icon, then
 * draws the current state through updateUploadState. Each later UploadEvent redraws the screen.
 * Type 1 means finished; any other type re-reads the pending message from Message and maps its
 * message type to a progress value, labels and a button action. A loss of connectivity shows a
 * toast.
 */
package com.syteno.android.alive.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.torlelor.behavior.ui.ACNAdsBanner
import com.torlelor.behavior.ui.ACNAdsCallback
import com.syteno.android.alive.GlideApp
import com.syteno.android.alive.R
import com.syteno.android.alive.model.Message
import com.syteno.android.alive.model.event.UploadEvent
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.studio.service.VideoRendererService
import com.syteno.android.alive.ui.fragment.base.CommonFragment
import com.syteno.android.alive.util.AdBannerManager
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.NetUtil

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdFileUploadingFragment : CommonFragment() {
    /**
     * Created in onCreate and handed back to unregisterReceiver in onDestroy, so both calls use
     * the same instance.
     */
    private var networkReceiver: NetworkChangeReceiver? = null

    /**
     * Builds a banner whose ID comes from AdBannerManager, logs an analytics event when it is
     * clicked, and appends its view to ad_container. It needs the inflated view, so it runs from
     * onViewCreated.
     */
    private fun initAd() {

        val acnAdsBanner = ACNAdsBanner()
        val adId: String = AdBannerManager.getInstance(mContext).nextAdBannerId(3)
        val contentView: FrameLayout = acnAdsBanner.init(mContext, adId, 3)
        acnAdsBanner.setBannerCallback(object : ACNAdsCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                AliveAgent.logEvent("notification",
                        EventBuilder()
                                .setPageID("130")
                                .setActionID("174")
                                .setExtra(JsonUtils.toJson(0))
                                .build())
            }
        })
        val adContainer = requireView().findViewById<FrameLayout>(R.id.ad_container) //广告布局容器
        adContainer.addView(contentView)
    }

    /**
     * Registers on mContext for connectivity-change broadcasts. It must be balanced by
     * unregisterNetworkReceiver.
     */
    private fun registerNetworkReceiver() {
        networkReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        mContext.registerReceiver(networkReceiver, intentFilter)
    }

    private fun unregisterNetworkReceiver() {
        mContext.unregisterReceiver(networkReceiver)
    }

    /**
     * Inner class so that onReceive can reach the fragment's requireActivity. It shows a short,
     * centred toast only when NetUtil reports no network. Broadcasts that report a connection do
     * nothing.
     */
    private inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!NetUtil.isNetworkAvailable(context)) {
                val toast: Toast = Toast.makeText(requireActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT)
                toast.show()
                toast.setGravity(Gravity.CENTER, 0, 0)
            }
        }
    }


    /**
     * The close icon finishes the host activity and logs an analytics event.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.finish()
                AliveAgent.logEvent("video_edit",
                        EventBuilder()
                                .setPageID("130")
                                .setActionID("173")
                                .build())
            }
        })
    }

    /**
     * One shared listener that ignores clicks. updateUploadState sets it on tv_btn before it
     * handles message states, so a finish or re-upload handler from an earlier state does not stay
     * attached.
     */
    private class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

        companion object {
            val instance = NoOpClickListener()
        }
    }

    /**
     * Both registrations happen here and are removed in onDestroy, so they cover the same span of
     * the fragment's life.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        registerNetworkReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ad_file_uploading, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterNetworkReceiver()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so the view
     * can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        updateUploadState(event.type)
    }

    /**
     * The ad and close icon are set up first. The state is then drawn with 0, which is not 1, so
     * it takes the message-driven branch and shows whatever upload is pending.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAd()
        initView()
        updateUploadState(0)
    }

    /**
     * Type 1 draws the finished state: full bar, success text and a Close button that finishes the
     * activity. Any other type ignores its value and reads the pending message instead. If there
     * is none, the views are left as they are.
     */
    private fun updateUploadState(type: Int) {
        if (type == 1) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = 100
            requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.upload_success)
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_btn).setText(R.string.close)
            requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.finish()
                }

            })
            return;
        }
        // A null message returns early, so the previous drawing, including any button handler,
        // stays in place.
        val msg = Message.getPreparingOrInternalErrorMessage()
        if (msg == null) {
            return
        }
        // The thumbnail is loaded from the file path with a placeholder drawable. If there is no
        // path, the snapshot view is not touched.
        val snapShotPath = msg.thumbPath
        if (snapShotPath != null) {
            GlideApp.with(this)
                    .load(Uri.fromFile(File(snapShotPath)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_alive_official)
                    .into(requireView().findViewById<ImageView>(R.id.iv_snapshot))
        }
        requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(NoOpClickListener.instance)
        // The progress steps are PREPARING 0, UPLOADING 33 and UPLOADING_SUCCESS 66, then 100 on
        // event type 1. The two failure branches leave the bar at its last value. Any other type
        // changes nothing beyond the thumbnail and the no-op button.
        when (msg.getMsgType()) {
            Message.MessageType.ARTICLE_PREPARING -> {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = 0
                requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.uploading)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            }
            Message.MessageType.ARTICLE_UPLOADING -> { //上传中
                requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = 33
                requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.uploading)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            }
            Message.MessageType.ARTICLE_UPLOADING_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = 66
                requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.uploading)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            }
            // A processing failure only offers Close.
            Message.MessageType.ARTICLE_PROCESSING_FAILED -> {
                requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.upload_failure)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_btn).setText(R.string.close)
                requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.finish()
                    }

                })
            }
            // An upload error offers Re-upload in place of Close.
            Message.MessageType.ARTICLE_UPLOAD_ERROR -> { //上传失败
                requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.upload_failure)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_btn).setText(R.string.reupload)
                requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Starts the re-upload and at once shows the uploading text and hides the
                        // button, before any UploadEvent arrives to redraw the screen.
                        VideoRendererService.startReUpload(mContext)
                        requireView().findViewById<TextView>(R.id.tv_state).setText(R.string.uploading)
                        requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
                    }

                })
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
