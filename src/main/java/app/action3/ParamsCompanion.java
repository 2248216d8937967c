/*
 * Returns the PopToRootActionParamsSerializer singleton as the serializer reached through
 * Params.Companion.
 */
package app.action3;

import qp.b_2;

public final class ParamsCompanion {

    public final b_2 serializer() {
        return PopToRootActionParamsSerializer.INSTANCE;
    }
}
