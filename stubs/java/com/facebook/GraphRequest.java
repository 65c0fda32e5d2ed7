// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the fields of the stand-in account behind the token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper, as the real request does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // A missing or expired token fails here without any network call; the SDK sends
                // the request and the server rejects it.
                if (accessToken == null || accessToken.isExpired()) {
                    FacebookException error = new FacebookException("invalid access token");
                    callback.onCompleted(null, new GraphResponse(null, error));
                    return;
                }
                try {
                    JSONObject me = buildMe();
                    callback.onCompleted(me, new GraphResponse(me, null));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(null, new FacebookException(e.toString())));
                }
            }
        });
    }

    /** The requested "fields" of the account; without that parameter, id and name. */
    private JSONObject buildMe() throws JSONException {
        String fields = parameters == null ? null : parameters.getString("fields");
        if (TextUtils.isEmpty(fields)) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        for (String field : fields.split(",")) {
            switch (field.trim()) {
                case "id":
                    me.put("id", accessToken.getUserId());
                    break;
                case "name":
                    if (accessToken.name != null) me.put("name", accessToken.name);
                    break;
                case "email":
                    // Only an account that granted the email permission shares its address.
                    if (accessToken.email != null && accessToken.getPermissions().contains("email")) {
                        me.put("email", accessToken.email);
                    }
                    break;
                // Fields other than id, name and email are dropped here, where the Graph API
                // returns any field the token may read.
                default:
                    break;
            }
        }
        return me;
    }
}
