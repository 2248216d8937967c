package ui.cardinput;

import qp.b_2;

public final class CardInputCustomPropsCompanion {
    /**
     * Returns the shared serializer instance for CardInputCustomProps.
     */
    public final b_2 serializer() {
        return CardInputCustomPropsSerializer.INSTANCE;
    }
}
