package ui.cardinput;

import qp.b_2;

public final class PaymentHeaderCompanion {
    /**
     * Returns the shared serializer instance for PaymentHeader.
     */
    public final b_2 serializer() {
        return PaymentHeaderSerializer.INSTANCE;
    }
}
