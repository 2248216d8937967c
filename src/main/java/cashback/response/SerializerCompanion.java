/*
 * Returns the ButtonCashbackResponseDtoSerializer singleton for kotlinx serialization.
 */
package cashback.response;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return ButtonCashbackResponseDtoSerializer.INSTANCE;
    }
}
