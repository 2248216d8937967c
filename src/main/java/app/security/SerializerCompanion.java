/*
 * Returns the DpopJwkSerializer singleton as EcKeyPair's serializer.
 */
package app.security;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {

    public final KSerializer serializer() {
        DpopJwkSerializer ds = DpopJwkSerializer.INSTANCE;
        return ds;
    }

}
