package ui.cardinput;

import qp.b_2;

public final class MetadataCompanion {
    /**
     * Returns the shared serializer instance for Metadata2.
     */
    public final b_2 serializer() {
        return MetadataSerializer.INSTANCE;
    }
}
