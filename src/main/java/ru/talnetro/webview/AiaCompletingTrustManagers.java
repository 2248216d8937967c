package ru.talnetro.webview;

import javax.net.ssl.X509TrustManager;

/**
 * Factory for creating AIA-completing X509TrustManager instances.
 */
public abstract class AiaCompletingTrustManagers {

    /**
     * Wraps a TrustManager into an AIA-completing one.
     *
     * @param defaultTm delegate TrustManager for the standard validation chain
     * @param logger listener for validation events
     * @return an {@link X509TrustManager} that implements AIA certificate completion
     */
    public static X509TrustManager wrap(final X509TrustManager defaultTm, TrustEventListener logger) {
        // Always returns a new extended trust manager, so the Socket and SSLEngine variants of the
        // server check also use the chain check.
        return new AiaCompletingExtendedTrustManager(defaultTm, logger);
    }

}
