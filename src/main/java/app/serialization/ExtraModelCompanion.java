/*
 * Companion whose serializer method returns the shared ExtraModelSerializer instance.
 */
package app.serialization;

import qp.b_2;

public final class ExtraModelCompanion {
    public final b_2 serializer() {
        return ExtraModelSerializer.INSTANCE;
    }
}
