/*
 * Returns the RenderModeDefaultSerializer.INSTANCE singleton, typed as b_2, to callers.
 */
package logging;

import androidx.annotation.NonNull;

import qp.b_2;

public final class RenderModeSerializers {
    public final @NonNull b_2 serializer() {
        return RenderModeDefaultSerializer.INSTANCE;
    }
}
