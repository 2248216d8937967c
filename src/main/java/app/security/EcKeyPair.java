/*
 * Serializable EC public key made of x and y coordinates plus curve and algorithm names. The
 * two-argument constructor fixes curve P-256 and algorithm EC. The five-argument one takes a
 * bitmask of the fields that were read.
 */
package app.security;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class EcKeyPair {
    public static final SerializerCompanion Companion = new SerializerCompanion();

    public final String x;
    public final String y;
    public final String curve;
    public final String algorithm;

    public EcKeyPair(int seen, String curve, String algorithm, String x, String y) {
        // The low four bits of seen stand for the four required fields. Unless all four are set a
        // missing-field exception is thrown, e.g. 0b0111 fails and 0b1111 passes.
        if (((byte) 15) != (seen & ((byte) 15))) {
            PluginExceptionsKt.throwMissingFieldException(seen, ((byte) 15), DpopJwkSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.curve = curve;
            this.algorithm = algorithm;
            this.x = x;
            this.y = y;

        }
    }

    public EcKeyPair(String x, String y) {
        this.curve = "P-256";
        this.algorithm = "EC";
        this.x = x;
        this.y = y;
    }
}
