/*
 * Builds one OkHttp client, either fresh or from a given client's builder, and runs each request
 * synchronously on it. When the flag is set, the builder is given a socket factory and hostname
 * verifier built from the ssl package's TrustAll classes. If that setup throws, the stack trace is
 * printed and the builder keeps its earlier TLS settings.
 */
package com.vk.push.core.remote.config.omicron.retriever;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ssl.TrustAllCertificatesManager;
import ssl.TrustAllHostnameVerifier;

public final class OkHttpRequestExecutor implements RequestExecutor {

    public final OkHttpClient client;

    public OkHttpRequestExecutor(boolean requestInsecureConnection) {
        // A null client makes the other constructor start from a new, default builder.
        this(null, requestInsecureConnection);
    }

    public OkHttpRequestExecutor(OkHttpClient client, boolean requestInsecureConnection) {
        // newBuilder copies the given client's settings into a new builder, so changes below leave
        // that client untouched.
        OkHttpClient.Builder builder = client == null ? new OkHttpClient.Builder() : client.newBuilder();
        if (requestInsecureConnection) {
            TrustManager[] trustAllCertificates = new TrustManager[]{
                new TrustAllCertificatesManager(),
            };

            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCertificates, new java.security.SecureRandom());

                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                // The same manager passed to init is handed to OkHttp with the factory, because
                // this overload needs both.
                X509TrustManager x509TrustManager = (X509TrustManager) trustAllCertificates[0];
                TrustAllHostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();
                builder.hostnameVerifier(hostnameVerifier);
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.client = new OkHttpClient(builder);
    }

    @Override
    public Response execute(Request request) throws java.io.IOException {
        // Blocks the calling thread until a response arrives and throws IOException on failure;
        // the caller owns the returned Response and must close it.
        return client.newCall(request).execute();
    }
}
