/*
 * Owns the app's single HTTP stack: one Gson set up for the server's date and boolean forms, one
 * OkHttp client whose TLS trusts only a certificate bundled as a raw resource, and a Volley queue
 * that sends through that client. init must run before the queue or client is used, because both
 * are null until then. It builds trust from the bundled certificate and adds the redirecting
 * interceptor from OkHttpClientFactory.wrap. It then hands the finished client to Volley. Requests
 * are tagged on entry so they can be cancelled by tag.
 */
package com.syteno.android.alive.network;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public class NetworkManager {

    public static final String TAG = "SyteNo";

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static NetworkManager instance = new NetworkManager();
    /**
     * addToRequestQueue dereferences this without a check and throws NullPointerException if
     * called before init. The cancel methods skip silently instead.
     */
    private RequestQueue requestQueue;
    private OkHttpClient okHttpClient;

    private Gson gson;
    /**
     * Lets boolean fields accept several JSON forms. A STRING token is true only when it equals 1
     * ignoring case, so "true" and "0" both read as false. A NUMBER is true when non-zero, so 2
     * reads as true, but a fraction such as 1.5 makes nextInt throw NumberFormatException. NULL
     * reads as null, and any other token throws IllegalStateException. Writing always emits a JSON
     * boolean or null.
     */
    private final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }
        @Override
        public Boolean read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            switch (token) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case STRING:
                    return reader.nextString().equalsIgnoreCase("1");
                case NUMBER:
                    return reader.nextInt() != 0;
                case NULL:
                    reader.nextNull();
                    return null;
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
            }
        }
    };

    private NetworkManager() {
        // Final, transient and static fields are skipped both ways, so a final model field is
        // neither written nor filled. Dates use a 14-digit, year-to-second pattern with no
        // separators. The adapter is registered for both Boolean.class and Boolean.TYPE, so boxed
        // and primitive fields both go through it.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,
                        Modifier.TRANSIENT, Modifier.STATIC)
                .setDateFormat("yyyyMMddHHmmss")
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAdapter)
                .create();
    }

    public static synchronized NetworkManager getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Any failure while loading the certificate or building TLS is logged and rethrown as
        // IllegalStateException, so init never finishes with a partly configured client.
        try {
            builder.sslSocketFactory(createSslSocketFactory(context), getTrustManager(context))
                    .hostnameVerifier(createHostnameVerifier());
        } catch (Exception e) {
            Timber.e(e, e.toString());
            throw new IllegalStateException(e);
        }

        OkHttpClientFactory.wrap(builder);
        okHttpClient = builder.build();

        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttp3Stack(okHttpClient));
    }

    /**
     * Both this and getTrustManager call createTrustManagerFactory, so the certificate is read and
     * parsed twice. OkHttp thus gets a trust manager built the same way as, but separate from, the
     * one inside the SSLContext.
     */
    private SSLSocketFactory createSslSocketFactory(Context context) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
        TrustManagerFactory trustManagerFactory = createTrustManagerFactory(context);
        final TrustManager[] trustManagers = wrapTrustManagers(trustManagerFactory.getTrustManagers());

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);

        return sslContext.getSocketFactory();
    }

    private X509TrustManager getTrustManager(Context context) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
        TrustManagerFactory trustManagerFactory = createTrustManagerFactory(context);
        final TrustManager[] trustManagers = wrapTrustManagers(trustManagerFactory.getTrustManagers());
        // Index 0 is safe to cast because wrapTrustManagers always returns a one-element array
        // holding an X509TrustManager.
        return (X509TrustManager) trustManagers[0];
    }

    private TrustManagerFactory createTrustManagerFactory(Context context) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
        InputStream caInput = context.getResources().openRawResource(R.raw.alive_public_ssl);
        Certificate ca;
        try {
            ca = certificateFactory.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        String keyStoreType = "BKS";
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates the empty store; without it, setCertificateEntry
        // throws KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
        // The factory is initialised from this one-entry store only, so its managers accept only
        // chains leading to the bundled certificate, not the device's system roots.
        trustManagerFactory.init(keyStore);
        return trustManagerFactory;
    }

    private HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                if (defaultVerifier.verify(s, sslSession)) {
                    return true;
                }
                String serviceHost = "appservice.example";
                if (s == null) {
                    return false;
                }
                String host = s.toLowerCase(Locale.ROOT);
                boolean isServiceHost = host.equals(serviceHost) || host.endsWith("." + serviceHost);
                return isServiceHost && defaultVerifier.verify(serviceHost, sslSession);
            }
        };
    }

    private TrustManager[] wrapTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagers[0];

        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, final String authType) throws CertificateException {
                        try {
                            // The leaf's validity window is checked before delegating, so an
                            // expired or not-yet-valid certificate fails here. The catch logs
                            // failures from either check and rethrows them, so the check still
                            // fails.
                            if (chain != null && chain.length > 0) {
                                chain[0].checkValidity();
                            }
                            defaultTrustManager.checkClientTrusted(chain, authType);
                        } catch (CertificateException e) {
                            Timber.e("checkClientTrusted : %s", e.toString());
                            throw e;
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, final String authType) throws CertificateException {
                        try {
                            if (chain != null && chain.length > 0) {
                                chain[0].checkValidity();
                            }
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        } catch (CertificateException e) {
                            Timber.e("checkServerTrusted : %s", e.toString());
                            throw e;
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }
                }
        };
    }

    public <T> Request addToRequestQueue(Request<T> request) {
        request.setTag(TAG);

        return requestQueue.add(request);
    }

    public <T> Request addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so such requests are also cancelled by
        // cancelAllPendingRequests.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        return requestQueue.add(request);
    }

    public void cancelAllPendingRequests() {
        if (requestQueue != null) {
            // Only requests tagged with TAG are cancelled. Ones added with a custom tag stay
            // queued until cancelPendingRequests is called with that tag.
            requestQueue.cancelAll(TAG);
        }
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
