/*
 * serializer() returns the one shared ConfigSerializer.instance on every call.
 */
package app.model.config;

public final class Companion {

    public final qp.b_2 serializer() {
        return ConfigSerializer.instance;
    }
}
