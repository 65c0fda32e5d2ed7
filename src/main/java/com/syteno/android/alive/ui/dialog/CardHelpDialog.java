/*
 * Shows a transparent-styled dialog whose body text is the string given to the constructor, with
 * one OK control that dismisses it. The text is held until onCreate has set the layout and bound
 * the views, because setContentText writes to tvContent.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

public class CardHelpDialog extends BaseDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    private String content;

    public CardHelpDialog(@NonNull Context context, String content) {
        super(context, R.style.TransparentDialog);
        this.content = content;
    }

    private void setContentText() {
        tvContent.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_card_help);
        // Binding must come after setContentView, because the lookup searches the window's current
        // views; binding earlier would fail on the missing ids.
        ButterKnife.bind(this);

        setContentText();
    }

    @OnClick(R.id.tv_ok)
    void onOk() {
        dismiss();
    }
}
