package ru.talnetro.webview;

import java.security.cert.X509Certificate;
import java.util.HashSet;

/**
 * CertificateValidationTask's verdicts per leaf certificate; the tasks that share it lock it.
 */
public final class CertificateCache {
    public final HashSet<X509Certificate> trustedCertificates = new HashSet<>();
    public final HashSet<X509Certificate> untrustedCertificates = new HashSet<>();
}
