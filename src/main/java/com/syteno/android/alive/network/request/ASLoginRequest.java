/*
 * Builds the two login calls, by email or by Facebook identity, and turns the server's reply into
 * a LoginInfo. Each static helper packs its arguments into a JSON body and queues an
 * ASLoginRequest on the shared NetworkManager queue. When the reply arrives, parseNetworkResponse
 * reads the result code carried inside the JSON envelope and decides between success and error. On
 * success it also sets alreadyRegistered from that code.
 */
package com.syteno.android.alive.network.request;

import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASLoginRequest extends ASBaseRequest<ASLoginRequest.LoginInfo> {

    /**
     * Values for the isLoginIdFromFacebook argument of loginWithFacebook; they are sent as the
     * strings "0" or "1".
     */
    public static final int LOGIN_ID_FROM_USER = 0;
    public static final int LOGIN_ID_FROM_FACEBOOK = 1;

    /**
     * Values for the mode argument of loginWithEmail; they are sent as the "register" field.
     */
    public static final int SIGN_IN_MODE = 0;
    public static final int SIGN_UP_MODE = 1;

    public ASLoginRequest(String url, String body,
                          Response.Listener<LoginInfo> listener, Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    public static void loginWithEmail(String email, String password, int mode,
                                      Response.Listener<LoginInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // The login id is trimmed but the password is sent exactly as typed.
        params.put("loginId", email.trim());
        params.put("loginPwd", password);
        params.put("register", String.valueOf(mode));

        NetworkManager.getInstance().addToRequestQueue(new ASLoginRequest(
                "/auth/loginWithEmail",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    public static void loginWithFacebook(String email, String facebookId, String token, int isLoginIdFromFacebook,
                                         Response.Listener<LoginInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", email.trim());
        params.put("facebookId", facebookId.trim());
        params.put("facebookToken", token.trim());
        params.put("isLoginIdFromFacebook", String.valueOf(isLoginIdFromFacebook));

        NetworkManager.getInstance().addToRequestQueue(new ASLoginRequest(
                "/auth/loginWithFacebook",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // LoginInfo inside the ASBaseResponse envelope.
        return new TypeToken<ASBaseResponse<LoginInfo>>() {
        }.getType();
    }

    @Override
    protected Response<ASLoginRequest.LoginInfo> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            ASBaseResponse<LoginInfo> deserializedResponse = mGson.fromJson(jsonString, getResponseType());
            int responseCode = deserializedResponse.getCode();

            // The code comes from the JSON body, not the HTTP status. Integer division keeps the
            // whole 200–299 range: 204 / 100 = 2 is accepted, while 302 / 100 = 3 is not.
            if (responseCode / 100 == 2) {
                Response<ASLoginRequest.LoginInfo> successResponse = Response.success(deserializedResponse.getBody(),
                        HttpHeaderParser.parseCacheHeaders(response));
                // A body code of 202 marks a new account (false); 200 or any other 2xx code counts
                // as already registered (true).
                successResponse.result.alreadyRegistered = (responseCode != 202);
                return successResponse;
            } else {
                // Any non-2xx body code goes to the error listener as a VolleyError whose message
                // is just the code's digits, for example "401".
                return Response.error(new VolleyError(String.valueOf(responseCode)));
            }

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    public static class LoginInfo {

        @SerializedName("userKey")
        private String userKey;
        /**
         * This field has no SerializedName; parseNetworkResponse sets it after Gson has run.
         */
        private boolean alreadyRegistered;

        public String getUserKey() {
            return userKey;
        }

        public boolean isAlreadyRegistered() {
            return alreadyRegistered;
        }
    }
}
