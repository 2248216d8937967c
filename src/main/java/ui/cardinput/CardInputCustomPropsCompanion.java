/*
 * Gives access to the generated serializer singleton for CardInputCustomProps.
 */
package ui.cardinput;

import kotlinx.serialization.KSerializer;

public final class CardInputCustomPropsCompanion {
    public final KSerializer serializer() {
        return CardInputCustomPropsSerializer.INSTANCE;
    }
}
