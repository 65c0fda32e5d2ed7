/*
 * Collects feedback text, an optional contact string and images picked from the gallery, then
 * hands them to the presenter for upload. Each image the user picks comes back as a URI in
 * onActivityResult and is added to FeedbackAdapter. On submit, every URI is loaded into a bitmap,
 * scaled through BitmapUtil, turned into bytes and stored under an index-based name. That map, the
 * content and the contact text are then passed to upload, and the host activity is finished. A
 * text watcher shows how many characters remain once the user is within 100 of MAX_LENGTH, and it
 * enables submit only while there is text. The submit click itself also demands at least 5
 * characters. initViews uses requireView, so it can run only once the view exists.
 */
package com.syteno.android.alive.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.R
import com.syteno.android.alive.component.mvp.BaseFragment
import com.syteno.android.alive.contract.presenter.FeedbackPresenter
import com.syteno.android.alive.contract.view.FeedbackView
import com.syteno.android.alive.ui.adapter.FeedbackAdapter
import com.syteno.android.alive.ui.widget.HeadTailItemDecoration
import com.syteno.android.alive.util.BitmapUtil
import com.syteno.android.alive.util.dp2px
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

/**
 * 写反馈内容的fragment
 */
class FeedbackFragment : BaseFragment<FeedbackPresenter>(), FeedbackView,
    FeedbackAdapter.OnAddClickListener {

    /**
     * Null until initViews runs; while it is null, submitFeedback does nothing.
     */
    private var adapter: FeedbackAdapter? = null

    private fun submitFeedback() {
        adapter?.let {
            // Keys follow adapter order, for example three images give "0.jpg", "1.jpg" and
            // "2.jpg".
            val map: MutableMap<String, ByteArray> = HashMap()
            val count = it.getCount()
            for (i in 0 until count) {
                // If any image yields a null bitmap, the whole submit returns early, so nothing is
                // uploaded and the activity stays open.
                val bitmap = MediaStore.Images.Media.getBitmap(
                    mContext.contentResolver,
                    it.getItem(i)) ?: return
                // Caps the size with 500 by 500 bounds before encoding, to keep the upload payload
                // small.
                val zoomBitmap = BitmapUtil.zoomBitmap(bitmap, 500, 500)
                val bytes = BitmapUtil.getBytesByBitmap(zoomBitmap)
                map["$i.jpg"] = bytes
            }
            val content = requireView().findViewById<EditText>(R.id.et_content).text.toString()
            val contact = requireView().findViewById<EditText>(R.id.et_contact).text.toString()
            mPresenter.upload(content, contact, map)
            // Finishes right after upload is called, without waiting for any result from the
            // presenter.
            activity?.finish()
        }
    }

    private fun addContentWatcher() {
        requireView().findViewById<EditText>(R.id.et_content)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // With MAX_LENGTH 1000, 950 typed characters give 50, which is 100 or less, so
                    // "50" is shown. At 800 characters the remainder is 200, so the counter stays
                    // blank. The code assumes s is non-null.
                    if (MAX_LENGTH - s!!.length <= 100) {
                        requireView().findViewById<TextView>(R.id.tv_count).text =
                            (MAX_LENGTH - s.length).toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_count).text = ""
                    }
                    // Only checks for non-empty text; the 5-character minimum is enforced
                    // separately in the submit click handler.
                    requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = s.isNotEmpty()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
    }

    /**
     * 初始化views
     */
    private fun initViews() {
        // A transparent 3dp divider spaces the images in the horizontal list.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            VerticalDividerItemDecoration.Builder(mContext)
                .size(dp2px(3))
                .colorResId(R.color.transparent)
                .build())
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(HeadTailItemDecoration(dp2px(16)))

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Passing this as the listener routes the adapter's add action to onAddClick, which opens
        // the picker.
        adapter = FeedbackAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        requireView().findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener { activity?.finish() }
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // With fewer than 5 characters, a toast is shown instead of submitting.
            if (requireView().findViewById<EditText>(R.id.et_content).text.length < 5) {
                val toast = Toast.makeText(requireActivity(), R.string.fd_not_enough,
                    Toast.LENGTH_SHORT)
                toast.show()
                toast.setGravity(Gravity.CENTER, 0, 0)
            } else {
                submitFeedback()
            }
        }

        addContentWatcher()
    }

    /**
     * 打开图片挑选器
     */
    private fun openImagePicker() {
        val openAlbumIntent = Intent(Intent.ACTION_PICK)
        openAlbumIntent.type = "image/*"
        // Request code 0 must match the branch in onActivityResult that adds the picked image.
        startActivityForResult(openAlbumIntent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick is ignored and leaves the adapter unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // A result with no data or no URI adds nothing.
            0 -> data?.data?.let { adapter?.addData(it) }
        }
    }

    override fun onAddClick() {
        openImagePicker()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object {
        /**
         * Used only by the remaining-characters counter in addContentWatcher.
         */
        const val MAX_LENGTH = 1000
        fun newInstance(): FeedbackFragment {
            return FeedbackFragment()
        }
    }
}
