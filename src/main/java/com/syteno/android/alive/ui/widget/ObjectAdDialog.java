/*
 * Bottom-anchored dialog showing a loading animation and an unlock action for one effect. After
 * init supplies the effect and adapter, tapping unlock hands the effect to the listener and swaps
 * the unlock text for the loading image. Fifteen seconds later it asks the listener to request the
 * unlock with both objects. Dismissing the dialog cancels that pending callback through the shared
 * handler.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.ui.adapter.ObjectAdapter;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

public class ObjectAdDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;

    private EffectModel effectModel;
    private ObjectAdapter objectAdapter;
    /**
     * Bound to the looper of the thread that builds the dialog; holds the delayed request so
     * onDismiss can cancel it.
     */
    private Handler handler = new Handler();

    private ObjectAdListener objectAdListener;

    public ObjectAdDialog(@NonNull Context context) {
        super(context, R.style.ObjectDialog);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside dismisses the dialog, which also cancels a pending request through
        // onDismiss.
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        ProgressDrawable progressDrawable = new ProgressDrawable();
        ivLoading.setImageDrawable(progressDrawable);
        progressDrawable.start();

        setOnDismissListener(this);
    }

    /**
     * Both fields stay null until this runs, and unlock passes them to the listener as they are.
     */
    public void init(EffectModel effectModel, ObjectAdapter objectAdapter) {
        this.effectModel = effectModel;
        this.objectAdapter = objectAdapter;
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_object_ad);
        ButterKnife.bind(this);
        configureWindow();
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacksAndMessages(null);
    }

    public void setObjectAdListener(ObjectAdListener objectAdListener) {
        this.objectAdListener = objectAdListener;
    }

    @OnClick(2131296589)
    void unlock() {
        // Hiding the unlock text below makes this a guard, so repeated taps send only one unlock.
        if (tvUnlock.getVisibility() != View.VISIBLE) return;
        if (objectAdListener != null) {
            objectAdListener.unlock(effectModel);
            ivLoading.setVisibility(View.VISIBLE);
            tvUnlock.setVisibility(View.GONE);
            // Delay of 15000 ms; the listener is checked again when it fires, so clearing it
            // meanwhile skips the request.
            handler.postDelayed(() -> {
                if (objectAdListener != null) objectAdListener.requestUnlock(effectModel, objectAdapter);
            }, 1000 * 15);
        }
    }

    public interface ObjectAdListener {
        void unlock(EffectModel model);
        void requestUnlock(EffectModel model, ObjectAdapter adapter);
    }
}
