package ru.talnetro.webview;

import io.flutter.plugin.editing.ChainValidator;

import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * What an AIA-completing trust manager keeps: the wrapped trust manager (owner), the chain
 * validator, and the owner's host-aware methods where the platform's trust manager has them (null
 * otherwise).
 */
public final class AiaChainChecker {
    public final X509TrustManager owner;
    public final ChainValidator chainValidator;
    public final Method checkServerTrustedMethod;
    public final Method isSameTrustConfigurationMethod;

    public AiaChainChecker(X509TrustManager owner, TrustEventListener listener) {
        this.owner = owner;
        this.chainValidator = new ChainValidator(listener);
        this.checkServerTrustedMethod = method(owner, "checkServerTrusted", X509Certificate[].class, String.class, String.class);
        this.isSameTrustConfigurationMethod = method(owner, "isSameTrustConfiguration", String.class, String.class);
    }

    /** Throws UntrustedChainException unless the chain, completed where it can be, is trusted. */
    public void checkTrustedChain(X509Certificate[] chain) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("Empty certificate chain");
        }
        TrustResult result;
        try {
            result = chainValidator.validate(chain[0], chain, owner);
        } catch (RuntimeException e) {
            result = TrustResult.TRANSIENT_FAILURE;
        }
        if (result != TrustResult.TRUSTED) {
            throw new UntrustedChainException(result);
        }
    }

    private static Method method(Object owner, String name, Class<?>... parameters) {
        try {
            return owner.getClass().getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
