package ui.cardinput;

import kotlinx.serialization.KSerializer;

public final class InputStyleCompanion {
    /**
     * Returns the shared serializer instance for InputStyle.
     */
    public final KSerializer serializer() {
        return InputStyleSerializer.INSTANCE;
    }
}
