/*
 * The two-argument constructor is for the user's own privilege. Passing others as true hides the
 * OK button and lets a touch outside cancel the dialog. onCreate applies that flag first, then
 * loads the icon, title and description from the privilege; the close icon dismisses in both
 * cases.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.power.PowerPrivilege;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

/**
 * Shows one privilege of a power level: its icon, title and description. For another user's
 * privilege the dialog only informs (no button; a tap outside closes it).
 */
public class PrivilegeDialog extends BaseDialog {

    private final PowerPrivilege privilege;
    private final boolean others;

    public PrivilegeDialog(@NonNull Context context, PowerPrivilege privilege) {
        this(context, privilege, false);
    }

    public PrivilegeDialog(@NonNull Context context, PowerPrivilege privilege, boolean others) {
        super(context, R.style.TransparentDialog);
        this.privilege = privilege;
        this.others = others;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privilege);
        // For the user's own privilege an outside touch does not close the dialog, which leaves
        // closing to the close icon or the OK button.
        setCanceledOnTouchOutside(others);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setVisibility(others ? View.GONE : View.VISIBLE);
        tvOk.setOnClickListener(v -> dismiss());
        // A null privilege leaves the layout's default image and texts.
        if (privilege != null) {
            GlideApp.with(getContext()).load(privilege.icon).into((ImageView) findViewById(R.id.image_view));
            ((TextView) findViewById(R.id.tv_title)).setText(privilege.title);
            ((TextView) findViewById(R.id.tv_content)).setText(privilege.description);
        }
    }
}
