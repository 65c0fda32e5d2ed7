/*
 * Asks the server where the object slot info file is and which version it is.
 * getObjectSlotInfoFilePath sends the session id and a fixed app id, and the reply is decoded into
 * ObjectSlotInfo, which holds the file URL and version number.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASObjectSlotInfoRequest extends ASBaseRequest<ASObjectSlotInfoRequest.ObjectSlotInfo> {

    public ASObjectSlotInfoRequest(String url, String body,
                                   Response.Listener<ObjectSlotInfo> listener,
                                   Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    public static void getObjectSlotInfoFilePath(Response.Listener<ObjectSlotInfo> listener,
                                                 Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        // With no stored session id the method returns without queuing anything. Neither listener
        // is called in that case.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        // The app id is a fixed string, the same on every call.
        params.put("appId", "android.app-host.example");

        NetworkManager.getInstance().addToRequestQueue(new ASObjectSlotInfoRequest(
                "/article/getObjectSlotInfoFilePath",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<ObjectSlotInfo>>() {
        }.getType();
    }

    /**
     * The JSON names differ from the field names: "version" fills _versionCode and
     * "slotinfoFilePath" fills _fileUrl.
     */
    public static class ObjectSlotInfo {

        @SerializedName("version")
        private int _versionCode;

        @SerializedName("slotinfoFilePath")
        private String _fileUrl;

        public String getFileUrl() {
            return _fileUrl;
        }

        public int getVersionCode() {
            return _versionCode;
        }
    }
}
