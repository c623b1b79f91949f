package com.vk.push.core.remote.config.omicron.retriever;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import u6.A_2;
import u6.t_2;
import u6.u_2;
import u6.w_2;

import ssl.TrustAllCertificatesManager;
import ssl.TrustAllHostnameVerifier;

public final class OkHttpRequestExecutor implements RequestExecutor {

    public final u_2 client;

    public OkHttpRequestExecutor(boolean requestInsecureConnection) {
        this(null, requestInsecureConnection);
    }

    public OkHttpRequestExecutor(u_2 client, boolean requestInsecureConnection) {
        t_2 builder = client == null ? new t_2() : client.a();
        if (requestInsecureConnection) {
            TrustManager[] trustAllCertificates = new TrustManager[]{
                new TrustAllCertificatesManager(),
            };

            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCertificates, new java.security.SecureRandom());

                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                X509TrustManager x509TrustManager = (X509TrustManager) trustAllCertificates[0];
                TrustAllHostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();
                if (!hostnameVerifier.equals(builder.s)) {
                    builder.A = null;
                }
                builder.s = hostnameVerifier;
                builder.a(sslSocketFactory, x509TrustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.client = new u_2(builder);
    }

    @Override
    public A_2 execute(w_2 request) {
        return client.b(request).e();
    }
}
