package ui.cardinput;

import qp.b_2;

public final class KeyValueCompanion {
    /**
     * Returns the shared serializer instance for KeyValue.
     */
    public final b_2 serializer() {
        return KeyValueSerializer.INSTANCE;
    }
}
