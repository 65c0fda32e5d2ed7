/*
 * Shows a dialog whose title and content texts can be replaced through the constructors. Each
 * constructor chains down to the one-argument form, which applies the transparent style and stops
 * outside taps from closing the dialog. In onCreate, after the layout is bound, initData replaces
 * only the texts that were supplied, so a null leaves the layout's own text. The close and check
 * controls both just dismiss.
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
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

public class MyAcnDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private String title;
    private String content;

    public MyAcnDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The layout's content under the given title.
     */
    public MyAcnDialog(@NonNull Context context, String title) {
        this(context);
        this.title = title;
    }

    /**
     * In this signature the content argument comes before the title.
     */
    public MyAcnDialog(@NonNull Context context, String content, String title) {
        this(context, title);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_acn);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        // An empty string is not null, so passing one blanks the view instead of keeping the
        // layout's text.
        if (title != null) {
            tvTitle.setText(title);
        }
        if (content != null) {
            tvContent.setText(content);
        }
    }

    @OnClick(R.id.iv_close)
    void onCloseClick(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_check)
    void onCheckClick(View view) {
        dismiss();
    }
}
