package ru.talnetro.webview;

/**
 * Result of validating a certificate chain.
 */
public enum TrustResult {
    TRUSTED,

    /**
     * The only result that gets remembered as untrusted by CertificateValidationTask.
     */
    UNTRUSTED_ROOT,

    /**
     * Validation failed with an unexpected runtime error.
     */
    TRANSIENT_FAILURE
}
