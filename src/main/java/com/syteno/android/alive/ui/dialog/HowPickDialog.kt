/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a blurred background, listing
 * the pick methods returned by InternalService.howRetrievePick. onCreate builds the list in a
 * loading state and then subscribes. A successful result fills the PickAdapter, swaps the spinner
 * for the list, and reports the state of the first type 2 method to Listener. Each row's button
 * depends on its type: type 1 is always disabled, while type 2 is disabled once its state is 1 and
 * is otherwise an active share button. Dismissing disposes the pending subscription.
 * HowPickErrorConsumer ignores errors, so a failed load leaves the spinner showing.
 */
package com.syteno.android.alive.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syteno.android.alive.R
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.repository.data.DO.response.Data10231
import com.syteno.android.alive.repository.data.DO.response.Data10231.GetPickMethod
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter
import com.syteno.android.alive.ui.dialog.base.BlurDialog
import com.syteno.android.alive.ui.widget.ProgressDrawable
import com.syteno.android.alive.util.dp2px
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.json.JSONException

class HowPickDialog(context: Context) : BlurDialog(context) {
    /**
     * Kept so that the dismiss listener can dispose of an unfinished request.
     */
    private var pickSubscription: Disposable? = null
    /**
     * Read only when a row's share button is tapped, so it can be set at any time before that tap.
     */
    private var shareClickListener: View.OnClickListener? = null
    /**
     * Created in initView and null until onCreate runs, which is why applyPickData calls it with
     * ?.
     */
    private var adapter: PickAdapter? = null
    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_how_pick)
        configureWindow()
        initBlur(findViewById(R.id.blurView))
        initView()
        // This runs last, because applyPickData needs the adapter and the loading views that
        // initView sets up.
        loadPickMethods()
    }

    private fun applyPickData(data: Data10231) {
        // Every method goes to the list, whatever its type.
        val pickMethods = data.getPickMethods
        adapter?.setData(pickMethods)
        setLoadingState(false)
        // Report the state of the share method (type 2)
        val if10 = pickMethods.firstOrNull { it.type == 2 }
        if (if10 != null) {
            val state = if10.state
            listener?.onResult(state)
        }
    }

    private fun loadPickMethods() {
        // Success goes to applyPickData; failures go to a consumer that does nothing, so
        // setLoadingState(false) never runs.
        pickSubscription = InternalService.howRetrievePick()
                .compose(SchedulerPolicy.apply<Data10231>())
                .subscribe( Consumer<Data10231> { applyPickData(it) }, HowPickErrorConsumer.instance)
    }

    private fun configureWindow() {
        window!!.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        setOnDismissListener {
            // Disposing the subscription means a result that arrives after the dialog closes never
            // reaches applyPickData.
            if (pickSubscription != null && !pickSubscription!!.isDisposed) {
                pickSubscription!!.dispose()
            }
        }

        val rvPick = findViewById<RecyclerView>(R.id.recycler_view)

        rvPick.setLayoutManager(LinearLayoutManager(context))

        // Transparent dividers 31 dp high act only as spacing between rows.
        rvPick.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .size(dp2px(31))
                .colorResId(R.color.transparent)
                .build())
        adapter = PickAdapter(context)
        rvPick.setAdapter(adapter)

        // The list stays hidden behind the spinner until applyPickData turns loading off.
        setLoadingState(true)
    }

    fun setOnShareClickListener(onClickListener: View.OnClickListener?) {
        this.shareClickListener = onClickListener
    }

    /**
     * Each call with true creates and starts a new ProgressDrawable; false stops whatever drawable
     * the loading view holds, if it is a ProgressDrawable.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner
            // shows.
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
            val progressDrawable = ProgressDrawable()
            findViewById<ImageView>(R.id.iv_loading).setImageDrawable(progressDrawable)
            progressDrawable.start()
        } else {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
            val drawable = findViewById<ImageView>(R.id.iv_loading).drawable
            (drawable as? ProgressDrawable)?.stop()
        }
    }

    /**
     * The class is inner so that its view holders can reach shareClickListener and dismiss() of
     * the enclosing dialog.
     */
    inner class PickAdapter (context: Context) : RecyclerArrayAdapter<GetPickMethod>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            return PickViewHolder(parent)
        }
    }

    inner class PickViewHolder(parent: ViewGroup) : BaseViewHolder<GetPickMethod>(parent, R.layout.item_how_pick) {
        override fun setData(data: GetPickMethod) {
            itemView.findViewById<TextView>(R.id.tv_content).text = data.content
            // Holders are reused for different rows, so the click listener from an earlier binding
            // is cleared first; types other than 1 and 2 get only this and their content.
            itemView.findViewById<Button>(R.id.button).setOnClickListener(null)
            when (data.type) {
                1 -> {
                    itemView.findViewById<Button>(R.id.button).isEnabled = false
                    itemView.findViewById<Button>(R.id.button).textResource = R.string.have_gain
                    itemView.findViewById<Button>(R.id.button).textColorResource = R.color.text_color_light_gray
                    itemView.findViewById<Button>(R.id.button).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                2 -> {
                    // State 1 counts as already shared; for example, state 0 gives an enabled,
                    // bold, white to_share button with a click handler.
                    val isShared = data.state == 1
                    itemView.findViewById<Button>(R.id.button).isEnabled = !isShared
                    if (isShared) {
                        itemView.findViewById<Button>(R.id.button).textResource = R.string.have_gain
                        itemView.findViewById<Button>(R.id.button).textColorResource = R.color.text_color_light_gray
                        itemView.findViewById<Button>(R.id.button).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        itemView.findViewById<Button>(R.id.button).textResource = R.string.to_share
                        itemView.findViewById<Button>(R.id.button).textColorResource = R.color.white
                        itemView.findViewById<Button>(R.id.button).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        // The optional share listener runs first, then the dialog always
                        // dismisses.
                        itemView.findViewById<Button>(R.id.button).setOnClickListener { v ->
                            if (null != shareClickListener) {
                                shareClickListener!!.onClick(v)
                            }
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the state of the first type 2 pick method after a successful load.
     */
    interface Listener {
        @Throws(JSONException::class)
        fun onResult(shared: Int)
    }
}
