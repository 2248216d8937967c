package ru.talnetro.webview;

import java.security.cert.CertificateException;

/**
 * Thrown when a certificate chain is not trusted, carrying the
 * validation result as a {@link TrustResult}.
 */
public final class UntrustedChainException extends CertificateException {

    /**
     * CertificateValidationTask caches only UNTRUSTED_ROOT results as known untrusted.
     */
    public final TrustResult result;

    public UntrustedChainException(TrustResult result) {
        super("Certificate chain is not trusted: " + result);
        this.result = result;
    }
}
