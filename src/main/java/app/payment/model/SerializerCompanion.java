/*
 * Hands callers the GetUserInfoResponseDtoSerializer singleton as a KSerializer.
 */
package app.payment.model;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return GetUserInfoResponseDtoSerializer.INSTANCE;
    }
}
