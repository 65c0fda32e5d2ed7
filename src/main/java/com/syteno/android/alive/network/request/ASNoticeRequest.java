/*
 * Downloads notice JSON files by plain GET and decodes them into a NoticeResponse. It extends
 * Volley's raw Request directly, so it supplies its own URL, parsing and delivery. A flag chosen
 * at construction selects between two files. The general notice file decodes straight into
 * NoticeResponse. The server notice file holds a single ServerNotice, which is wrapped into a
 * one-element list so both kinds reach the listener in the same shape.
 */
package com.syteno.android.alive.network.request;

import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.util.Utils;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class ASNoticeRequest extends Request {

    private final Response.Listener<NoticeResponse> mListener;
    private final Gson mGson;

    /**
     * This flag is read in parseNetworkResponse to pick the decoder, so it must match the URL that
     * the constructor built.
     */
    private boolean mIsServerNotice;

    public ASNoticeRequest(boolean isServerNotice, Response.Listener<NoticeResponse> listener,
                           Response.ErrorListener errorListener) {
        // The server notice URL is named after the current time. That time is passed through
        // convertToGmtTimeZone and then formatted with the shared date format, so the file name
        // depends on that format.
        super(Method.GET, isServerNotice
                ? "https://resource.app-host.example/notice/server/"
                + Utils.SIMPLE_DATE_TIME_FORMAT.format(Utils.convertToGmtTimeZone(new Date()))
                + ".json"
                : "https://resource.app-host.example/notice/notice.json", errorListener);

        mIsServerNotice = isServerNotice;
        mListener = listener;
        // Date fields in the notices must be 14 digits: year, month, day, hour, minute and second,
        // with no separators.
        mGson = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();
    }

    public static void getNotice(Response.Listener<NoticeResponse> listener, Response.ErrorListener errorListener) {
        NetworkManager.getInstance().addToRequestQueue(new ASNoticeRequest(false, listener, errorListener));
    }

    public static void getServerNotice(Response.Listener<NoticeResponse> listener, Response.ErrorListener errorListener) {
        NetworkManager.getInstance().addToRequestQueue(new ASNoticeRequest(true, listener, errorListener));
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse returns only a NoticeResponse on success.
        mListener.onResponse((NoticeResponse) response);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            if (mIsServerNotice) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                Timber.d("Response : %s", jsonString);

                JsonReader reader = new JsonReader(new StringReader(jsonString));
                // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
                // single-quoted strings, instead of throwing.
                reader.setLenient(true);

                ServerNotice notice = mGson.fromJson(reader, ServerNotice.class);
                NoticeResponse noticeResponse = new NoticeResponse();
                // A ServerNotice file fills only the notices list; noticeId and the two version
                // fields stay null in this response.
                noticeResponse.setNotices(Collections.singletonList(notice));

                return Response.success(noticeResponse, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Timber.d("Response : %s", jsonString);

                JsonReader reader = new JsonReader(new StringReader(jsonString));
                reader.setLenient(true);

                NoticeResponse deserializedResponse = mGson.fromJson(reader, NoticeResponse.class);

                // Gson can return null for an empty body; this branch turns that into an error
                // with the message "empty response".
                if (deserializedResponse != null) {
                    return Response.success(deserializedResponse, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    return Response.error(new VolleyError("empty response"));
                }
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A bad charset or malformed JSON in either branch becomes a Volley ParseError.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * A notice's text in two languages, one field per language key.
     */
    public static class NoticeMessage {

        @SerializedName("ko")
        private String ko;

        @SerializedName("en")
        private String en;

        public String getKo() {
            return ko;
        }

        public String getEn() {
            return en;
        }
    }

    public static class NoticeResponse {

        @SerializedName("noticeId")
        private String noticeId;

        @SerializedName("andMinVersion")
        private String andMinVersion;

        @SerializedName("minVersion")
        private String minVersion;

        @SerializedName("notices")
        private List<ServerNotice> notices;

        public String getAndMinVersion() {
            return andMinVersion;
        }

        public String getMinVersion() {
            return minVersion;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public List<ServerNotice> getNotices() {
            return notices;
        }

        public void setNotices(List<ServerNotice> notices) {
            this.notices = notices;
        }
    }

    /**
     * One notice with its start and end times and its text; the dates use the 14-digit format set
     * in the constructor.
     */
    public static class ServerNotice {

        @SerializedName("startDate")
        private Date startDate;

        @SerializedName("endDate")
        private Date endDate;

        @SerializedName("message")
        private NoticeMessage message;

        public Date getEndDate() {
            return endDate;
        }

        public NoticeMessage getMessage() {
            return message;
        }

        public Date getStartDate() {
            return startDate;
        }
    }
}
