// Stand-in for the reward SDK's BizService (its calls to the SDK's server): answers at once through the callback from what this process holds; no server is reached and nothing is paid.
package biz.sdk.internal.service;

import android.text.TextUtils;
import android.util.Log;

import com.torlelor.biz.BizCallback;
import com.torlelor.biz.model.BaseInfo;
import com.torlelor.biz.model.BindSucData;

import java.util.HashMap;
import java.util.Map;

public final class BizService {

    private static final String TAG = "BizService";
    private static final String NO_SERVER = "the reward SDK server is not available in this build";

    private BizService() {
    }

    /** Registers the user id set through BizApi.init; the answer holds that id. */
    public static void userRegister(BizCallback<Map<String, String>> callback) {
        String userId = BaseInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            callback.error("no user id to register");
            return;
        }
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("userId", userId);
        callback.success(userInfo);
    }

    public static void updateUser(Map<String, String> headers, BizCallback<Map<String, String>> callback) {
        callback.error(NO_SERVER);
    }

    /**
     * op 1 binds a wallet, which needs the wallet service and fails here; op 2 unbinds the wallet
     * held in BaseInfo (no reward).
     */
    public static void operateApp(int op, String walletAddress, boolean importData, BizCallback<BindSucData> callback) {
        if (op != 2) {
            callback.error(NO_SERVER);
        } else if (TextUtils.isEmpty(walletAddress)) {
            callback.error("no wallet is bound");
        } else {
            BaseInfo.getInstance().setWalletAddress("");
            callback.success(new BindSucData());
        }
    }

    public static void uploadAdsEvent(String action, String pageId, int exposureCount, BizCallback<String> callback) {
        Log.d(TAG, "ad event not uploaded: " + action + " page " + pageId + " count " + exposureCount);
        if (callback != null) {
            callback.error(NO_SERVER);
        }
    }

    public static void getBaseInfo(BizCallback<BaseInfo> callback) {
        callback.success(BaseInfo.getInstance());
    }

    public static void behaviour(int type, String message, String remark, long value, BizCallback<String> callback) {
        callback.error(NO_SERVER);
    }
}
