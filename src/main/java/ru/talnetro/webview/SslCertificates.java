/*
 * Converts a WebView SslCertificate with the platform getter, which is available from API 29.
 */
package ru.talnetro.webview;

import android.net.http.SslCertificate;

import java.security.cert.X509Certificate;

public abstract class SslCertificates {
    public static X509Certificate toX509Certificate(SslCertificate sslCertificate) {
        return sslCertificate.getX509Certificate();
    }
}
