/*
 * Returns the PayloadSerializer singleton for kotlinx serialization of payloads.
 */
package cutout;

import kotlinx.serialization.KSerializer;

public final class PayloadSerializerHolder {
    public final KSerializer serializer() {
        return PayloadSerializer.INSTANCE;
    }
}
