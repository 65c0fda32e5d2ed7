package com.syteno.android.alive.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.syteno.android.alive.network.NetworkHelper;
import com.syteno.android.alive.network.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the legacy REST requests: POSTs a JSON body to NetworkHelper.ApiUri.BASE_URL + path and
 * reads the answer {"code": ..., "body": ...}. A code in the 2xx range delivers the body to the
 * listener; any other code (522 = no session) becomes a VolleyError whose message is the code.
 */
public abstract class ASBaseRequest<T> extends Request<T> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    protected final Gson mGson = NetworkManager.getInstance().getGson();

    private final Response.Listener<T> listener;
    private final String requestBody;

    public ASBaseRequest(String path, String jsonBody, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, NetworkHelper.ApiUri.BASE_URL + path, errorListener);
        this.listener = listener;
        this.requestBody = jsonBody;
    }

    /**
     * Sends the parameters as a JSON object of strings to BASE_URL + action.
     */
    public ASBaseRequest(Map<String, String> params, String action, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        this(action, new JSONObject(params).toString(), listener, errorListener);
    }

    /**
     * The full type of the parsed answer, e.g. ASBaseResponse&lt;UserInfo&gt;. Without an override
     * the body is parsed into plain maps and lists.
     */
    protected Type getResponseType() {
        return ASBaseResponse.class;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            ASBaseResponse<T> baseResponse = mGson.fromJson(json, getResponseType());
            if (baseResponse == null) {
                return Response.error(new ParseError(response));
            }
            int code = baseResponse.getCode();
            if (code / 100 == 2) {
                return Response.success(baseResponse.getBody(), HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.error(new VolleyError(String.valueOf(code)));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The answer of every legacy REST call.
     */
    public static class ASBaseResponse<T> {

        @SerializedName("code")
        private int code;

        @SerializedName("body")
        private T body;

        public int getCode() {
            return code;
        }

        public T getBody() {
            return body;
        }
    }
}
