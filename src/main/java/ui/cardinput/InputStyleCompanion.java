package ui.cardinput;

import qp.b_2;

public final class InputStyleCompanion {
    /**
     * Returns the shared serializer instance for InputStyle.
     */
    public final b_2 serializer() {
        return InputStyleSerializer.INSTANCE;
    }
}
