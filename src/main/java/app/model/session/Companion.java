/*
 * serializer() returns the one shared SessionSerializer.instance on every call.
 */
package app.model.session;

public final class Companion {

    public final qp.b_2 serializer() {
        return SessionSerializer.instance;
    }
}
