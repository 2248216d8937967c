package ui.cardinput;

import up.e0_2;

@qp.h_2
public final class PaymentHeader {
    public static final PaymentHeaderCompanion Companion = new PaymentHeaderCompanion();
    public final String code;
    public final String label;

    public PaymentHeader(int i, String str, String str2) {
        // Mask 3 means both code and label must be present.
        if (3 != (i & 3)) {
            e0_2.l(i, 3, PaymentHeaderSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = str;
        this.label = str2;
    }
}
