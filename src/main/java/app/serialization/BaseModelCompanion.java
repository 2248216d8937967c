/*
 * Companion whose serializer method returns the shared BaseModelSerializer instance.
 */
package app.serialization;

import qp.b_2;

public final class BaseModelCompanion {
    public final b_2 serializer() {
        return BaseModelSerializer.INSTANCE;
    }
}
