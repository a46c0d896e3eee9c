/*
 * Builds an OkHttp client whose TLS handshakes accept only server chains that verify against the
 * one certificate in res/raw/booking_server. The certificate goes into an empty key store. That
 * store seeds a trust manager, and the trust manager seeds a TLS context whose socket factory the
 * client uses.
 */
package es.melsalio.clubmartia.retrofit;

import android.content.Context;

import es.melsalio.clubmartia.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client for the booking server, whose certificate is self-signed: the client
 * trusts that one certificate, read from res/raw/booking_server.
 */
public class SelfSigningClientBuilder {

    public static OkHttpClient createClient(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.booking_server)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A key store must be loaded before entries are set; loading from null creates it
            // empty, so it holds this certificate alone.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("booking_server", CertificateFactory.getInstance("X.509").generateCertificate(in));

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);

            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .build();
        } catch (Exception e) {
            // Any failure, from a missing resource to an unparsable certificate, surfaces as this
            // unchecked exception with the cause attached.
            throw new IllegalStateException("Cannot trust the booking server's certificate", e);
        }
    }
}
