/*
 * Decides off the main thread whether a WebView SSL error may be overridden, by checking the
 * reported certificate again with the app's own trust manager. doInBackground turns the error's
 * certificate into an X509Certificate and consults the shared cache's trusted and untrusted sets.
 * On a miss, it fetches the server chain over its own HTTPS connection, requires its leaf to equal
 * the reported certificate, and runs checkServerTrusted on it. Results feed the cache, and
 * onPostExecute hands the Boolean to the result handler.
 */
package ru.talnetro.webview;

import app.util.CertificateUtils;
import logging.TrustLogger;
import policy.TrustPolicy;
import settings.TrustSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

public final class CertificateValidationTask extends AsyncTask<Void, Void, Boolean> {
    public final Context appContext;
    public final CertificateCache certificateCache;
    public final TrustLogger logger;
    public final Function1<Boolean, Unit> resultHandler;
    public final TrustSettings settings;
    public final TrustPolicy policy;
    public final SslError sslError;
    public final String url;

    public CertificateValidationTask(Context context, SslError sslError, String url, TrustSettings settings, TrustPolicy policy, CertificateCache certificateCache, Function1<Boolean, Unit> resultHandler, TrustLogger logger) {
        // Keeping the application context means the task does not retain the caller's context, for
        // example an Activity, while it runs.
        this.appContext = context.getApplicationContext();
        this.sslError = sslError;
        this.url = url;
        this.settings = settings;
        this.policy = policy;
        this.certificateCache = certificateCache;
        this.resultHandler = resultHandler;
        this.logger = logger;
    }

    @Override
    public final Boolean doInBackground(Void... r12) {
        X509Certificate x509CertificateC;
        try {
            SslCertificate certificate = this.sslError.getCertificate();
            // getX509Certificate exists from API 29. Older versions read the encoded certificate
            // from the Bundle that saveState produces and parse it.
            if (Build.VERSION.SDK_INT >= 29) {
                x509CertificateC = SslCertificates.toX509Certificate(certificate);
            } else {
                byte[] byteArray = SslCertificate.saveState(certificate).getByteArray("x509-certificate");
                x509CertificateC = byteArray == null ? null : CertificateUtils.parseCertificate(byteArray);
            }
        } catch (CertificateException e) {
            // With no parsable certificate there is nothing to compare, so the error is not
            // overridden.
            return Boolean.FALSE;
        }
        if (x509CertificateC == null) {
            return Boolean.FALSE;
        }
        CertificateCache cache = this.certificateCache;
        boolean knownTrusted;
        // The sets are shared between tasks, so each read and write locks the cache object. The
        // trusted and untrusted lookups are separate critical sections.
        synchronized (cache) {
            knownTrusted = ((HashSet) cache.trustedCertificates).contains(x509CertificateC);
        }
        // A cached trusted certificate settles the error only when there is no host-name mismatch;
        // with SSL_IDMISMATCH set, the chain is checked again.
        if (knownTrusted && !this.sslError.hasError(SslError.SSL_IDMISMATCH)) {
            return Boolean.TRUE;
        }
        boolean knownUntrusted;
        synchronized (cache) {
            knownUntrusted = ((HashSet) cache.untrustedCertificates).contains(x509CertificateC);
        }
        // Only certificates whose chain failed with UNTRUSTED_ROOT are stored here, so a hit fails
        // without network access.
        if (knownUntrusted) {
            return Boolean.FALSE;
        }
        Certificate[] peerCertificates = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            // A URL that does not open an HttpsURLConnection leaves the variable null, and the
            // method ends in FALSE below.
            URLConnection uRLConnectionOpenConnection = new URL(this.url).openConnection();
            if (uRLConnectionOpenConnection instanceof HttpsURLConnection) {
                httpsURLConnection = (HttpsURLConnection) uRLConnectionOpenConnection;
            }
        } catch (IOException e) {
            // no connection: the chain cannot be fetched
        }
        if (httpsURLConnection != null) {
            httpsURLConnection.setSSLSocketFactory(CertificateUtils.createSslSocketFactory());
            // Five-second connect and read limits bound how long the page waits on this check.
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.setReadTimeout(5000);
            try {
                httpsURLConnection.connect();
                peerCertificates = httpsURLConnection.getServerCertificates();
            } catch (IOException e2) {
                // request failed
            } catch (RuntimeException e3) {
                // request failed
            } finally {
                // Disconnecting in finally releases the connection after success and after each
                // caught failure.
                httpsURLConnection.disconnect();
            }
        }
        // Covers no connection, a failed request and a server that sent no certificates.
        if (peerCertificates == null || peerCertificates.length == 0) {
            return Boolean.FALSE;
        }
        X509Certificate[] x509CertificateArr2 = new X509Certificate[peerCertificates.length];
        for (int i = 0; i < peerCertificates.length; i++) {
            x509CertificateArr2[i] = (X509Certificate) peerCertificates[i];
        }
        if (x509CertificateArr2.length != peerCertificates.length) {
            return Boolean.FALSE;
        }
        X509TrustManager trustManager = CertificateUtils.createTrustManager(this.appContext, this.settings, this.policy, this.logger);
        if (trustManager == null) {
            return Boolean.FALSE;
        }
        // the remote leaf must be the certificate the WebView reported
        if (!x509CertificateArr2[0].equals(x509CertificateC)) {
            return Boolean.FALSE;
        }
        try {
            // authType is fixed to RSA, whatever key type the chain uses.
            trustManager.checkServerTrusted(x509CertificateArr2, "RSA");
            synchronized (cache) {
                ((HashSet) cache.trustedCertificates).add(x509CertificateC);
            }
            return Boolean.TRUE;
        } catch (CertificateException e4) {
            // Only UNTRUSTED_ROOT is cached as untrusted. TRANSIENT_FAILURE and other
            // CertificateExceptions stay uncached, so a later task tries again.
            if ((e4 instanceof UntrustedChainException) && ((UntrustedChainException) e4).result == TrustResult.UNTRUSTED_ROOT) {
                synchronized (cache) {
                    ((HashSet) cache.untrustedCertificates).add(x509CertificateC);
                }
            }
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        // bool is never null, because doInBackground only returns TRUE or FALSE.
        // true proceeds with the page, false cancels it.
        this.resultHandler.invoke(bool);
    }
}
