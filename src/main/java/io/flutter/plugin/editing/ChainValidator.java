/*
 * Decides whether a server's certificate chain is trusted, filling in missing issuers over the
 * network. validate runs the trust manager on a growing copy of the chain. Each failure takes the
 * last certificate, asks caIssuersUrl for its issuer address, appends the certificate that fetch
 * downloads, and checks again. The loop ends with TRUSTED, with UNTRUSTED_ROOT when no further
 * issuer is found or the fetch limit is spent, or with TRANSIENT_FAILURE when a download or parse
 * fails. Each outcome other than TRUSTED is also reported to the listener.
 */
package io.flutter.plugin.editing;

import ru.talnetro.webview.TrustEventListener;
import ru.talnetro.webview.TrustResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Checks a server's chain against a trust manager. A chain that does not reach a trusted root is
 * completed from the AIA extension ("CA issuers" address) of its last certificate, a few issuers
 * at most, and checked again.
 */
public final class ChainValidator {
    /**
     * Caps the downloads per validate call: with 3, the trust manager runs at most four times,
     * once on the given chain and once after each fetch.
     */
    private static final int MAX_FETCHED_ISSUERS = 3;
    /** DER of the OID 1.3.6.1.5.5.7.48.2 (id-ad-caIssuers). */
    private static final byte[] CA_ISSUERS = {0x06, 0x08, 0x2b, 0x06, 0x01, 0x05, 0x05, 0x07, 0x30, 0x02};
    /**
     * Receives the info, warning and error messages of validate; it is the only field, so validate
     * keeps no state between calls.
     */
    private final TrustEventListener listener;

    public ChainValidator(TrustEventListener listener) {
        this.listener = listener;
    }

    /**
     * The authType handed to the trust manager is the leaf key's algorithm name. The chain is
     * copied into a list so fetched issuers can be appended without touching the caller's array.
     * Only a CertificateException starts a fetch; other exceptions from the trust manager leave
     * the method.
     */
    public TrustResult validate(X509Certificate leaf, X509Certificate[] chain, X509TrustManager trustManager) {
        String authType = leaf.getPublicKey().getAlgorithm();
        List<X509Certificate> certificates = new ArrayList<>(Arrays.asList(chain));
        for (int fetched = 0; ; fetched++) {
            try {
                trustManager.checkServerTrusted(certificates.toArray(new X509Certificate[0]), authType);
                return TrustResult.TRUSTED;
            } catch (CertificateException e) {
                // Only the current end of the list is followed, so each fetch extends the chain by
                // one level; for example, a failing [leaf, intermediate] fetches the
                // intermediate's issuer, and then a three-certificate list is checked.
                X509Certificate last = certificates.get(certificates.size() - 1);
                // After three fetches the address is not even looked up, and the same warning path
                // is taken as for a certificate with no usable address.
                String issuerUrl = fetched < MAX_FETCHED_ISSUERS ? caIssuersUrl(last) : null;
                if (issuerUrl == null) {
                    listener.logWarning("Untrusted chain for " + leaf.getSubjectX500Principal() + ": " + e.getMessage());
                    return TrustResult.UNTRUSTED_ROOT;
                }
                try {
                    certificates.add(fetch(issuerUrl));
                    listener.logInfo("Fetched the issuer of " + last.getSubjectX500Principal() + " from " + issuerUrl);
                } catch (IOException | CertificateException fetchError) {
                    listener.logError(fetchError, "Could not fetch the issuer from " + issuerUrl);
                    return TrustResult.TRANSIENT_FAILURE;
                }
            }
        }
    }

    /** The http address of the certificate's issuer from its AIA extension, or null. */
    private static String caIssuersUrl(X509Certificate certificate) {
        // A self-issued certificate has no further issuer to fetch, so the search stops at it.
        if (certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
            return null;
        }
        // getExtensionValue returns the extension's DER bytes still wrapped in their OCTET STRING,
        // or null when the certificate lacks it; the scan below works on those raw bytes.
        byte[] extension = certificate.getExtensionValue("1.3.6.1.5.5.7.1.1");
        if (extension == null) {
            return null;
        }
        // Rather than parse the ASN.1 structure, this slides over every byte offset looking for
        // the encoded marker; the bound leaves room for the two bytes read after a match.
        for (int i = 0; i + CA_ISSUERS.length + 2 <= extension.length; i++) {
            if (!Arrays.equals(Arrays.copyOfRange(extension, i, i + CA_ISSUERS.length), CA_ISSUERS)) {
                continue;
            }
            int at = i + CA_ISSUERS.length;
            // [6] IA5String uniformResourceIdentifier, short form length
            if (extension[at] == (byte) 0x86 && (extension[at + 1] & 0x80) == 0 && at + 2 + extension[at + 1] <= extension.length) {
                String url = new String(extension, at + 2, extension[at + 1], StandardCharsets.US_ASCII);
                // Other schemes are passed over and the scan goes on, so the first http or https
                // address in byte order wins.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return url;
                }
            }
        }
        return null;
    }

    private static X509Certificate fetch(String url) throws IOException, CertificateException {
        URLConnection connection = new URL(url).openConnection();
        // Connect and read timeouts are 5000 ms each, so a stalled host fails with an IOException
        // that validate turns into TRANSIENT_FAILURE.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            // The body is parsed as one X.509 certificate, and the stream is closed whether or not
            // parsing succeeds.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }
}
