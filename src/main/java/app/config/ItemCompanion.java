/*
 * Returns the single ItemSerializer instance, typed as ModelSerializer, from serializer().
 */
package app.config;

import app.serialization.ModelSerializer;

public final class ItemCompanion {
    public final ModelSerializer serializer() {
        return ItemSerializer.INSTANCE;
    }
}
