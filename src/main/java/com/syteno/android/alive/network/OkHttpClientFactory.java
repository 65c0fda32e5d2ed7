package com.syteno.android.alive.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientFactory {

    /**
     * System property naming the server every request goes to instead of the hosts the code
     * names, e.g. http://127.0.0.1:8080. Unset, requests go where the code sends them. It is read on each
     * request, so it may be set after the client is built.
     */
    public static final String SERVER_PROPERTY = "alive.server";

    /**
     * Called once per init, before build, so changes here reach every request.
     */
    public static void wrap(OkHttpClient.Builder builder) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(SERVER_PROPERTY);
                HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                if (target == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url();
                HttpUrl redirected = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder()
                        .url(redirected)
                        .header("X-Alive-Host", url.host() + ":" + url.port())
                        .build());
            }
        });
    }
}
