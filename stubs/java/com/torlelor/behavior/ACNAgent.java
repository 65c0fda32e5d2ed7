// Stand-in for the reward SDK's ACNAgent: registers the user and hands events to BizApi; there is no wallet app and no balance, so nothing is paid.
package com.torlelor.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.torlelor.biz.BizApi;
import com.torlelor.biz.BizCallback;
import com.torlelor.biz.model.BaseInfo;

import java.util.Map;

public final class ACNAgent {

    private static final String TAG = "ACNAgent";
    private static final int SDK_VERSION_CODE = 1;

    /** onEvent answers: handed on, agent not initialised or no user registered, uploads switched off. */
    private static final int EVENT_HANDED_ON = 0;
    private static final int EVENT_NOT_READY = -1;
    private static final int EVENT_UPLOAD_OFF = -2;

    private static Context appContext;
    private static ACNConfigure configure = new ACNConfigure.Builder().build();
    private static boolean registered;

    private ACNAgent() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void configure(ACNConfigure acnConfigure) {
        configure = acnConfigure;
    }

    public static void setEnvProd(boolean prod) {
        BaseInfo.getInstance().setProd(prod);
    }

    public static void register(String userKey, final IManager.UserInfoCallback callback) {
        BizApi.getInstance().init(null, null, userKey, SDK_VERSION_CODE);
        BizApi.getInstance().userRegister(new BizCallback<Map<String, String>>() {
            @Override
            public void success(Map<String, String> userInfo) {
                registered = true;
                callback.success(userInfo);
            }

            @Override
            public void error(String error) {
                registered = false;
                callback.error(error);
            }
        });
    }

    public static void unregister() {
        registered = false;
        BaseInfo.getInstance().clear();
    }

    public static int onEvent(int code, String extra) {
        if (appContext == null || !registered) {
            return EVENT_NOT_READY;
        }
        if (!configure.isServerEnabled()) {
            return EVENT_UPLOAD_OFF;
        }
        if (configure.isLogEnabled()) {
            Log.d(TAG, "event " + code + " " + extra);
        }
        BizApi.getInstance().behaviour(code, extra, "", 0, new BizCallback<String>() {
            @Override
            public void success(String result) {
                Log.d(TAG, "event " + code + " uploaded: " + result);
            }

            @Override
            public void error(String error) {
                Log.w(TAG, "event " + code + " not uploaded: " + error);
            }
        });
        return EVENT_HANDED_ON;
    }

    /** Empty when no wallet is bound. */
    public static String getBoundWalletAddress() {
        return BaseInfo.getInstance().getWalletAddress();
    }

    public static void getAppBalance(IManager.BalanceCallback callback) {
        callback.error("no wallet balance is available in this build");
    }

    /**
     * Binding goes through the wallet app, which this build does not have: the fragment gets the
     * failed result (bind_state false, error_msg) in onActivityResult, as the wallet would send it.
     */
    public static void bindApp(final Fragment fragment, String iconUrl, final int requestCode) {
        final Intent result = new Intent()
                .putExtra("bind_state", false)
                .putExtra("error_msg", "No wallet app is available to bind");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
                }
            }
        });
    }
}
