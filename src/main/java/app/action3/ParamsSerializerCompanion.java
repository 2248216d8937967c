/*
 * Returns the ParamsSerializer singleton, so every call gives the same INSTANCE.
 */
package app.action3;

import qp.b_2;

public final class ParamsSerializerCompanion {

    public final b_2 serializer() {
        return ParamsSerializer.INSTANCE;
    }
}
