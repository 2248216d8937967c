/*
 * Plain X509TrustManager that declares the same two @Keep host-aware methods as the extended
 * wrapper. Every method body is throw null, so any call raises a NullPointerException instead of
 * checking or listing certificates.
 */
package ru.talnetro.webview;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

@SuppressLint({"CustomX509TrustManager"})
class AiaCompletingTrustManager implements X509TrustManager {
    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        throw null;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) {
        throw null;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        throw null;
    }

    @Keep
    public List<X509Certificate> checkServerTrusted(X509Certificate[] x509CertificateArr, String str, String str2) {
        throw null;
    }

    @Keep
    public boolean isSameTrustConfiguration(String str, String str2) {
        throw null;
    }
}
