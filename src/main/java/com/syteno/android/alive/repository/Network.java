/*
 * Holds the app-wide Retrofit instance and the application context in static fields, both filled
 * by init. init must run before retrofit is read, because until then retrofit is null. It copies
 * the given OkHttp client with 8-second connect, read and write timeouts, and wires in Gson
 * conversion using NetworkManager's Gson plus RxJava2 call adapters.
 */
package com.syteno.android.alive.repository;

import android.annotation.SuppressLint;
import android.content.Context;

import com.syteno.android.alive.network.NetworkManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network{
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static final long DEFAULT_TIMEOUT = 8 * 1000;

    public static Retrofit retrofit;

    public static void init(Context context, OkHttpClient okClient) {
        // The timeouts set here replace any the caller's client already had.
        okClient = okClient.newBuilder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        // Keeping the application context, not the caller's, avoids holding an Activity in a
        // static field.
        Network.context = context.getApplicationContext();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://serviceapi.example/v1.0/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(NetworkManager.getInstance().getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }


}
