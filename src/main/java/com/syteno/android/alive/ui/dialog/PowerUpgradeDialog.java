/*
 * Is configured through chained setters that return the dialog itself. onCreate reads checkPower
 * and info only once, so both must be set before the dialog is shown; moreListener is read at
 * click time. onCreate labels the button from checkPower and wires it to call the listener and
 * then dismiss. bindInfo then fills the level icon, a title formatted from the level name and
 * privilege count, the score, and one Glide-loaded icon per privilege added to the ll_privileges
 * LinearLayout.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.influence.PowerUpgradeInfo;
import com.syteno.android.alive.repository.data.DO.response.power.PowerPrivilege;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.util.UIUtils;

/**
 * "Level up" dialog: the new power level (icon, name, score) and its privileges; the button hands
 * on to the {@link OnMoreListener} and closes the dialog.
 */
public class PowerUpgradeDialog extends BaseDialog {

    public interface OnMoreListener {
        void onMore();
    }

    private PowerUpgradeInfo info;
    private OnMoreListener moreListener;
    /**
     * True: the button leads to the power screen; false (already on it): it shows the privileges.
     */
    private boolean checkPower;

    public PowerUpgradeDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public PowerUpgradeDialog setInfo(PowerUpgradeInfo info) {
        this.info = info;
        return this;
    }

    public PowerUpgradeDialog setOnMoreListener(OnMoreListener listener) {
        this.moreListener = listener;
        return this;
    }

    public PowerUpgradeDialog setCheckPower(boolean checkPower) {
        this.checkPower = checkPower;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_power_upgrade);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        TextView tvMore = findViewById(R.id.tv_more);
        tvMore.setText(checkPower ? R.string.check_power : R.string.more_privileges);
        tvMore.setOnClickListener(v -> {
            // A null listener is allowed; the button then only closes the dialog.
            if (moreListener != null) {
                moreListener.onMore();
            }
            dismiss();
        });
        bindInfo();
    }

    private void bindInfo() {
        // Without info, the views keep their layout defaults while the buttons still work.
        if (info == null) {
            return;
        }
        GlideApp.with(getContext()).load(info.power_level_icon).into((ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.power_upgrade_title,
                info.power_level_name, info.privilege_num));
        ((TextView) findViewById(R.id.tv_score)).setText(getContext().getString(R.string.power_n, info.power_score));

        LinearLayout privileges = findViewById(R.id.ll_privileges);
        // Any children from the layout are removed, so the container holds only the icons added
        // below. A null privileges list leaves it empty.
        privileges.removeAllViews();
        if (info.privileges == null) {
            return;
        }
        // Each icon is a 36 dp square with side margins of one sixth of that. For example, if 36
        // dp is 108 px, each margin is 18 px and each icon takes 144 px of width.
        int size = UIUtils.dpToPx(36);
        for (PowerPrivilege privilege : info.privileges) {
            ImageView icon = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 6, 0, size / 6, 0);
            privileges.addView(icon, lp);
            GlideApp.with(getContext()).load(privilege.icon).into(icon);
        }
    }
}
