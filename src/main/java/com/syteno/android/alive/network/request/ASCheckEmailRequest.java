/*
 * Asks the server whether an email is already registered, sending only the email with no session
 * id, and delivers the answer as a RegisteredEmailInfo parsed from an ASBaseResponse.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ASCheckEmailRequest extends ASBaseRequest<ASCheckEmailRequest.RegisteredEmailInfo> {

    public ASCheckEmailRequest(String api, String data, Response.Listener<RegisteredEmailInfo> listener, Response.ErrorListener errorListener) {
        super(api, data, listener, errorListener);
    }

    public static void isRegisteredEmail(String email, Response.Listener<RegisteredEmailInfo> listener, Response.ErrorListener errorListener) {
        // A null or empty email returns here without calling either listener, so a caller waiting
        // on a callback receives none.
        if (TextUtils.isEmpty(email)) {
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("email", email);

        ASCheckEmailRequest request = new ASCheckEmailRequest("/auth/checkRegisteredEmail", new JSONObject(jsonParams).toString(), listener, errorListener);
        NetworkManager.getInstance().addToRequestQueue(request);
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<RegisteredEmailInfo>>() {
        }.getType();
    }

    /**
     * Filled by Gson from the response data; profilePicUrl stays null when the field is absent.
     */
    public static class RegisteredEmailInfo {

        @SerializedName("registered")
        private int registered;

        @SerializedName("profilePicUrl")
        private String profilePicUrl;

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        /**
         * True only for the value 1: 0, 2, or a missing field, which leaves the int at 0, all read
         * as not registered.
         */
        public boolean isRegistered() {
            return registered == 1;
        }
    }
}
