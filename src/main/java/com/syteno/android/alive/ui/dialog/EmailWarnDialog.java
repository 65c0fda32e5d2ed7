/*
 * Warns about an unverified email in a dialog that offers a verify action, a close action and a
 * checkbox. Both actions store the current time as the last-shown time and dismiss the dialog.
 * Verify then calls UserUtil.gotoEmailVerify with the stored context. Close first saves the
 * never-show flag for the current user when the box is ticked. Each action logs an "email" event
 * through AliveAgent with its own action ID.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.EmailVerify;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.UserUtil;

public class EmailWarnDialog extends BaseDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    private Context context;

    public EmailWarnDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_email_warn);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        // With cancelable off, neither the back key nor an outside tap closes the dialog, so it
        // leaves only through verify or close, and both record the time.
        setCancelable(false);
    }

    private void initData() {
    }

    @OnClick(R.id.tv_verify)
    void verify() {
        //记录最后一次弹出时间
        SpManager.getInstance().setEmailNotVerifyLastTime(System.currentTimeMillis());
        dismiss();
        UserUtil.gotoEmailVerify(context);
        // 发送埋点
        AliveAgent.logEvent("email", new EventBuilder()
                .setActionID("204")
                .build());
    }

    private void saveNeverShowPref() {
        if (checkBox.isChecked()) {
            String uid = PrefHelper.getInstance().getUserKey();
            // The flag is stored against the user key read from PrefHelper, not as a single global
            // setting.
            SpManager.getInstance().setNeverShowEmailWarn(uid, true);
        }
    }

    @OnClick(R.id.iv_close)
    void close() {
        saveNeverShowPref();
        //记录最后一次弹出时间
        SpManager.getInstance().setEmailNotVerifyLastTime(System.currentTimeMillis());
        dismiss();
        // 发送埋点
        AliveAgent.logEvent("email", new EventBuilder()
                .setActionID("4")
                .setExtra(JsonUtils.toJson(new EmailVerify(checkBox.isChecked()? 1:2)))
                .build());
    }

}
