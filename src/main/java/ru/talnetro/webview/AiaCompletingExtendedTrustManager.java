/*
 * Wraps a platform X509TrustManager in an X509ExtendedTrustManager whose only state is one
 * AiaChainChecker, built from the delegate and a listener. Client checks and accepted issuers go
 * to the delegate held as holder.owner. Every standard server check, with or without a socket or
 * engine, passes just the chain to the checker. Two @Keep methods match the host-aware signatures:
 * one asks the delegate about trust configuration through a reflected method, the other runs the
 * checker's chain validator and returns the chain its callback stored.
 */
package ru.talnetro.webview;


import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import io.flutter.plugin.editing.ChainValidator;

import java.lang.reflect.Method;
import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

@SuppressLint({"CustomX509TrustManager"})
class AiaCompletingExtendedTrustManager extends X509ExtendedTrustManager {
    public final AiaChainChecker holder;

    public AiaCompletingExtendedTrustManager(X509TrustManager x509TrustManager, TrustEventListener trustEventListener) {
        // Every method below reads this checker, and the wrapper keeps nothing else.
        this.holder = new AiaChainChecker(x509TrustManager, trustEventListener);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        ((X509TrustManager) this.holder.owner).checkClientTrusted(x509CertificateArr, str);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // authType is not forwarded; only the chain reaches the checker, and the Socket and
        // SSLEngine overloads below do the same.
        this.holder.checkTrustedChain(x509CertificateArr);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        return ((X509TrustManager) this.holder.owner).getAcceptedIssuers();
    }

    @Keep
    public boolean isSameTrustConfiguration(String str, String str2) {
        AiaChainChecker holder = this.holder;
        boolean same = true;
        // Null when the delegate offers no such method, and then the answer stays true.
        Method method = (Method) holder.isSameTrustConfigurationMethod;
        if (method != null) {
            try {
                // If the reflected call returns null, unboxing throws NullPointerException inside
                // the try and the catch keeps same as true, as it does for any invocation failure.
                same = (Boolean) method.invoke((X509TrustManager) holder.owner, str, str2);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // fall back to reporting the same configuration
            }
        }
        return same;
    }

    @Override // javax.net.ssl.X509ExtendedTrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        this.holder.checkTrustedChain(x509CertificateArr);
    }

    @Override // javax.net.ssl.X509ExtendedTrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        ((X509TrustManager) this.holder.owner).checkClientTrusted(x509CertificateArr, str);
    }

    @Override // javax.net.ssl.X509ExtendedTrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        this.holder.checkTrustedChain(x509CertificateArr);
    }

    @Keep
    public List<X509Certificate> checkServerTrusted(X509Certificate[] x509CertificateArr, String str, String str2) throws CertificateException {
        AiaChainChecker holder = this.holder;
        // Rejects null and zero-length chains before the leaf at index 0 is read.
        if (x509CertificateArr == null || x509CertificateArr.length == 0) {
            throw new CertificateException("Empty certificate chain");
        }
        // One-slot out parameter: hostCheck writes the chain it accepted into results[0] when the
        // validator calls it, and the slot stays null if it never does.
        List[] results = new List[1];
        AiaHostCheckTrustManager hostCheck = new AiaHostCheckTrustManager(holder, results, str, str2);
        X509Certificate leaf = x509CertificateArr[0];
        ChainValidator validator = (ChainValidator) holder.chainValidator;
        TrustResult result;
        try {
            result = validator.validate(leaf, x509CertificateArr, hostCheck);
        } catch (RuntimeException e) {
            // Runtime errors from the validator become TRANSIENT_FAILURE, so callers see an
            // UntrustedChainException instead of the raw exception.
            result = TrustResult.TRANSIENT_FAILURE;
        }
        if (result != TrustResult.TRUSTED) {
            throw new UntrustedChainException(result);
        }
        // Reached only on TRUSTED; it returns whatever hostCheck stored, which may be null.
        return results[0];
    }

    @Override // javax.net.ssl.X509ExtendedTrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        ((X509TrustManager) this.holder.owner).checkClientTrusted(x509CertificateArr, str);
    }
}
