/*
 * Fetches a page of messages for the current session. getMessageList reads the stored session id
 * and queues a request whose JSON body holds the paging parameters. The reply is decoded into
 * MessageInfo through the type that getResponseType returns.
 */
package com.syteno.android.alive.network.request;

import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.network.NetworkManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ASMessageRequest extends ASBaseRequest<ASMessageRequest.MessageInfo> {

    /**
     * Page size, sent as msgCount on every call.
     */
    private static final int MESSAGE_COUNT = 10;

    public ASMessageRequest(String url, String body, Response.Listener<MessageInfo> listener, Response.ErrorListener errorListener) {
        super(url, body, listener, errorListener);
    }

    public static void getMessageList(String baseMsgId, int direction,
                                      Response.Listener<MessageInfo> listener, Response.ErrorListener errorListener) {
        String sessionId = PrefHelper.getInstance().getSessionId();
        // Without a session no request is queued. The error listener is called at once, on the
        // caller's thread, with a VolleyError whose message is "522".
        if (TextUtils.isEmpty(sessionId)) {
            errorListener.onErrorResponse(new VolleyError(String.valueOf(522)));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("direction", String.valueOf(direction));
        params.put("msgCount", String.valueOf(MESSAGE_COUNT));
        // When baseMsgId is null or empty the key is left out of the body entirely, rather than
        // being sent blank.
        if (!TextUtils.isEmpty(baseMsgId)) {
            params.put("baseMsgId", baseMsgId);
        }

        NetworkManager.getInstance().addToRequestQueue(new ASMessageRequest(
                "/msg/getMsgList",
                new JSONObject(params).toString(),
                listener,
                errorListener));
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ASBaseResponse<MessageInfo>>() {
        }.getType();
    }

    /**
     * Holds the decoded reply: the list of messages plus the count the server reports in
     * uncheckMsgCount.
     */
    public class MessageInfo {

        @SerializedName("uncheckMsgCount")
        private int uncheckMsgCount;

        @SerializedName("msgList")
        private List<Message> msgList;

        public int getUncheckMsgCount() {
            return uncheckMsgCount;
        }

        public List<Message> getMsgList() {
            return msgList;
        }
    }
}
