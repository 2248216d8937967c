/*
 * Hands out the shared ActionParamsSerializer instance as this type's serializer.
 */
package action;

import serialization.SerializationStrategy;

public final class ActionCompanion {
    public final SerializationStrategy serializer() {
        return ActionParamsSerializer.INSTANCE;
    }
}
