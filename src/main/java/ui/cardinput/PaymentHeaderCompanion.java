/*
 * Gives access to the generated serializer singleton for PaymentHeader.
 */
package ui.cardinput;

import kotlinx.serialization.KSerializer;

public final class PaymentHeaderCompanion {
    public final KSerializer serializer() {
        return PaymentHeaderSerializer.INSTANCE;
    }
}
