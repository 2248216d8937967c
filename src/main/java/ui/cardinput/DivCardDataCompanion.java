/*
 * Gives access to the generated serializer singleton for DivCardData.
 */
package ui.cardinput;

import qp.b_2;

public final class DivCardDataCompanion {
    public final b_2 serializer() {
        return DivCardDataSerializer.INSTANCE;
    }
}
