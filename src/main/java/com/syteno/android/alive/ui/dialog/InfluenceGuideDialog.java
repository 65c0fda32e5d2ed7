/*
 * Shows a guide dialog whose text is a string resource formatted with the influence number given
 * to the constructor, with a close control and a check control. Outside taps do not close it.
 * Close only dismisses. Check calls Intents.toMyInfluence with the stored context and then
 * dismisses. Both log a "power" event with their own action ID after dismissing.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

/**
 * Influence guide dialog.
 */
public class InfluenceGuideDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private Context context;
    private int influence;

    public InfluenceGuideDialog(@NonNull Context context, int influence) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.influence = influence;
        setCanceledOnTouchOutside(false);
    }

    private void setContentText() {
        // The int is passed as the only format argument, so introduce_power_content must accept
        // exactly one.
        tvContent.setText(context.getString(R.string.introduce_power_content, influence));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_influence_guide);
        ButterKnife.bind(this);

        setContentText();
    }

    @OnClick(R.id.iv_close)
    void onCloseClick(View view) {
        dismiss();

        AliveAgent.logEvent("power", new EventBuilder()
                .setActionID("178")
                .build());
    }

    @OnClick(R.id.tv_check)
    void onCheckClick(View view) {
        // Navigation runs before dismiss and uses the context kept from the constructor.
        Intents.toMyInfluence(context);
        dismiss();

        AliveAgent.logEvent("power", new EventBuilder()
                .setActionID("179")
                .build());
    }
}
