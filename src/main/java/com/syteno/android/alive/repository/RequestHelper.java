/*
 * Builds signed JSON request packets. createPacket serializes a Request once and uses that exact
 * string both as the request body and as input to the signature, so the body that is signed is the
 * body that is sent. The headers carry the cmdId from the request's Common, the app version name,
 * the sign type, a millisecond timestamp and the upper-cased EncryptUtil.md5 digest of those
 * fields, the body and SECRET_KEY. createCommon fills the per-request Common block from stored
 * preferences and device info.
 */
package com.syteno.android.alive.repository;

import android.content.Context;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.repository.data.DO.request.Common;
import com.syteno.android.alive.repository.data.DO.request.Header;
import com.syteno.android.alive.repository.data.DO.request.Packet;
import com.syteno.android.alive.repository.data.DO.request.Request;
import com.syteno.android.alive.util.AndroidUtil;
import com.syteno.android.alive.util.DeviceUtil;
import com.syteno.android.alive.util.EncryptUtil;
import com.syteno.android.alive.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestHelper {

    public static final String SIGN_TYPE = "V1";
    public static final String HEAD_APP_VERSION = "AppVersion";
    public static final String HEAD_SIGN_TYPE = "SignType";
    public static final String HEAD_TIMESTAMP = "Timestamp";
    public static final String HEAD_REQUEST_SIGN = "RequestSign";
    public static final String HEAD_CMDID = "cmdId";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final int ANDROID_PLATFORM = 1;

    private static Map<String, String> buildHeaders(Context context,int cmdId, String body) {
        Header header = buildHeader(context,body);
        Map<String, String> headers = new HashMap<>();
        headers.put(HEAD_CMDID, cmdId + "");
        headers.put(HEAD_APP_VERSION, header.AppVersion);
        headers.put(HEAD_SIGN_TYPE, header.SignType);
        headers.put(HEAD_TIMESTAMP, header.Timestamp);
        headers.put(HEAD_REQUEST_SIGN, header.RequestSign);
        return headers;
    }

    public static Common createCommon(Context context, int cmdId) {
        Common common = new Common();
        // userId is fixed at 0 here, whatever user is stored.
        common.userId = 0;
        String userKey = PrefHelper.getInstance().getUserKey();
        // A missing stored value becomes an empty string, so userKey and sessionId are never null.
        common.userKey = userKey == null ? "" : userKey;
        String sessionId = PrefHelper.getInstance().getSessionId();
        common.sessionId = sessionId == null ? "" : sessionId;
        common.platform = ANDROID_PLATFORM;
        common.cmdId = cmdId;
        common.language = AndroidUtil.getSystemLanguage(context);
        // release holds the numeric version code, while the AppVersion header carries the version
        // name.
        common.release = AndroidUtil.getVersionCode(context);
        common.deviceKey = DeviceUtil.getDeviceId(context);
        return common;
    }

    public static Packet createPacket(Context context, Request request) {
        String body = JsonUtils.toJson(request);
        Map<String, String> headers = buildHeaders(context,request.getCommon().cmdId, body);
        RequestBody requestBody = RequestBody.create(jsonMediaType(), body);
        return new Packet(headers, requestBody);
    }

    public static MediaType jsonMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    private static Header buildHeader(Context context,String body) {
        Header head = new Header();
        head.AppVersion = AndroidUtil.getVersionName(context);
        head.SignType = SIGN_TYPE;
        // The header and the signature both use this one timestamp string, so they always agree.
        head.Timestamp = System.currentTimeMillis() + "";
        head.RequestSign = signRequest(head.AppVersion, head.SignType, head.Timestamp, body);
        return head;
    }

    private static String signRequest(String appVersion, String signType, String timestamp, String body) {
        // Keys are joined by & in alphabetical order, with the secret appended last; for version
        // 1.2, body {}, type V1 and timestamp 1000 the input is
        // AppVersion=1.2&Body={}&SignType=V1&Timestamp=1000&secretKey= followed by the key.
        String omString = "AppVersion=" + appVersion + "&"
                + "Body=" + body + "&"
                + "SignType=" + signType + "&"
                + "Timestamp=" + timestamp + "&secretKey=" + SECRET_KEY;
        return EncryptUtil.md5(omString).toUpperCase();
    }


}
