/*
 * Created for each call of the extended wrapper's host-aware check, which supplies its checker, a
 * one-element results array, and the authType and host it received. The chain validator then calls
 * checkServerTrusted, and the creator sees a success only through results[0]. Every failure leaves
 * that slot untouched and surfaces as a CertificateException.
 */
package ru.talnetro.webview;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that checks a chain with the owner's trust manager, using its
 * host-aware check when one is available, and stores the resulting chain.
 */
public final class AiaHostCheckTrustManager implements X509TrustManager {
    public final AiaChainChecker delegate;
    public final String authType;
    public final String host;
    public final List[] results;

    public AiaHostCheckTrustManager(AiaChainChecker delegate, List[] results, String authType, String host) {
        this.delegate = delegate;
        this.results = results;
        this.authType = authType;
        this.host = host;
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
        // Unused
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        String host = this.host;
        AiaChainChecker delegate = this.delegate;
        X509TrustManager trustManager = (X509TrustManager) delegate.owner;
        // The authType stored at construction is used, not the one passed to this method.
        String expectedAuthType = this.authType;
        Method method = (Method) delegate.checkServerTrustedMethod;
        List list;
        if (method == null) {
            trustManager.checkServerTrusted(chain, expectedAuthType);
            // Without host support the stored result is a list view over the input array, not a
            // copy.
            list = Arrays.asList(chain);
        } else {
            try {
                list = (List) method.invoke(trustManager, chain, expectedAuthType, host);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof CertificateException) {
                    // A CertificateException from the delegate is rethrown unchanged; any other
                    // cause is wrapped, so callers only see CertificateException.
                    throw (CertificateException) cause;
                }
                throw new CertificateException("AIA host check failed", cause);
            } catch (IllegalAccessException e) {
                throw new CertificateException("AIA host check failed", e);
            }
        }
        // Written only after a successful check, so a failing chain leaves an earlier value in
        // place.
        results[0] = list;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return ((X509TrustManager) delegate.owner).getAcceptedIssuers();
    }
}
