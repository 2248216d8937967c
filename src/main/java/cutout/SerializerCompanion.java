/*
 * Returns the CutoutSerializer singleton, giving callers kotlinx serialization for cutouts.
 */
package cutout;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return CutoutSerializer.INSTANCE;
    }
}
