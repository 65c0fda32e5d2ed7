package com.syteno.android.alive.ui.dialog;

import android.content.Context;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;

/**
 * One-time tip shown when the studio's "Privilege" group opens: how many privilege stickers the
 * user has.
 */
public class TickerWithWidget extends TickerWidget {

    public TickerWithWidget(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getText() {
        int num = PrefHelper.getInstance().getPrivilegeTickerNum();
        return context.getResources().getQuantityString(R.plurals.privilege_ticker_num, num, num);
    }
}
