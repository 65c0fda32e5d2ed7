/*
 * Translates a Volley request into an OkHttp call and the OkHttp response back into Volley's
 * HttpResponse. A per-request copy of the client carries the timeouts, and headers, method and
 * body are copied over. The call runs synchronously on the calling thread. Status, headers and the
 * open body stream are handed back for Volley to read.
 */
package com.syteno.android.alive.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs Volley requests through the shared OkHttpClient, so they get its TLS setup and
 * interceptors. Each request's own timeout applies to connect, read and write.
 */
public class OkHttp3Stack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttp3Stack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool and interceptors while leaving the
        // base client's own timeouts unchanged.
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // additionalHeaders are applied last, so they win over a request header of the same name;
        // builder.header then sets each name exactly once.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // Blocks until the response headers arrive; an IOException propagates to the caller.
        Response response = callClient.newCall(builder.build()).execute();

        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody body = response.body();
        // A HEAD answer, or one without a body, is returned without content; closing the body
        // releases its connection.
        if (body == null || request.getMethod() == Request.Method.HEAD) {
            if (body != null) {
                body.close();
            }
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The stream stays open for the reader; an unknown length arrives as -1 and is passed on
        // as is.
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    @SuppressWarnings("deprecation")
    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        switch (request.getMethod()) {
            // Becomes a GET when getPostBody is null, otherwise a POST with the post body and its
            // content type.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody == null) {
                    builder.get();
                } else {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // DELETE, POST, PUT and PATCH always carry a body, empty if the request has none.
                builder.delete(createBody(request));
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent without a body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
    }

    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // OkHttp rejects POST, PUT and PATCH without a body, so a null body becomes zero bytes.
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
