/*
 * Builds a TLS context from a list of X.509 certificate streams and installs it on the OkHttp
 * client builder given at construction. setCertificates changes that builder in place, so it has
 * to run before the client is built from it.
 */
package com.welvitix.http.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Makes the client trust the given X.509 certificates (and only them).
 */
public class HttpsCerManager {

    private final OkHttpClient.Builder builder;

    public HttpsCerManager(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public void setCertificates(List<InputStream> certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty key store; without it setCertificateEntry throws.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each certificate's alias is its index ("0", "1", ...), so aliases never collide,
                // and each stream is closed once it has been read.
                keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            // OkHttp needs the trust manager along with the socket factory; the cast expects the
            // first one to be X.509.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            // Any failure is rethrown as an unchecked exception, and the builder stays unchanged
            // because setting the factory is the last step.
            throw new IllegalStateException("bad certificates", e);
        }
    }
}
