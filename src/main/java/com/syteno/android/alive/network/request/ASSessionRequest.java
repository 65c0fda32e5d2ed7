/*
 * Registers this device for a user key and receives a Session holding the session id the server
 * issued. addDevice runs without an existing session, so unlike the other requests it has no
 * empty-session check. Gson fills Session.sessionId from the "sessionId" key of the payload.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.util.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ASSessionRequest extends ASBaseRequest<ASSessionRequest.Session> {

    public static class Session {

        @SerializedName("sessionId")
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<Session>>() {
        }.getType();
    }

    public ASSessionRequest(String path, String requestBody, Response.Listener<Session> listener, Response.ErrorListener errorListener) {
        super(path, requestBody, listener, errorListener);
    }

    /**
     * Builds the body from device, build and app details. packageName and pushKey are left out
     * entirely when PrefHelper holds none, rather than sent as empty strings.
     */
    public static void addDevice(String userKey, Response.Listener<Session> successListener, Response.ErrorListener errorListener) {
        /// 1. Device 등록하기
        Map<String, Object> requestParamMap = new HashMap<>();
        requestParamMap.put("userKey", userKey);
        requestParamMap.put("deviceKey", PrefHelper.getInstance().getDeviceId());
        requestParamMap.put("model", android.os.Build.MODEL);
        requestParamMap.put("manufacture", android.os.Build.MANUFACTURER);
        requestParamMap.put("platform", Utils.getSDKCodeName());
        requestParamMap.put("platformVersion", android.os.Build.VERSION.RELEASE);
        String installerPackageName = PrefHelper.getInstance().getInstallerPackageName();
        if (!TextUtils.isEmpty(installerPackageName)) {
            requestParamMap.put("packageName", installerPackageName);
        }
        requestParamMap.put("appId", "YOUR_APP_ID");
        requestParamMap.put("appVersion", PrefHelper.getInstance().getAppVersion());
        // Sends the country of the default locale, which is an empty string when that locale names
        // no country.
        requestParamMap.put("nationalCode", Locale.getDefault().getCountry());
        String pushKey = PrefHelper.getInstance().getPushKey();
        if (!TextUtils.isEmpty(pushKey)) {
            requestParamMap.put("pushKey", pushKey);
        }

        JSONObject requestBody = new JSONObject(requestParamMap);

        NetworkManager manager = NetworkManager.getInstance();
        // DefaultRetryPolicy(20000, 0, ...) sets a 20,000 ms timeout and zero retries, so a slow
        // or failed registration is reported once instead of being repeated. The policy is set on
        // the value that addToRequestQueue returns.
        manager.addToRequestQueue(new ASSessionRequest("/auth/addDevice", requestBody.toString(), successListener, errorListener))
                .setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

}
