/*
 * Returns the shared WrapperSerializer instance as the KSerializer for Wrapper.
 */
package app.wrapper;

public final class WrapperCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return WrapperSerializer.INSTANCE;
    }
}
