/*
 * A serializable header made of a code and a label.
 */
package ui.cardinput;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class PaymentHeader {
    public static final PaymentHeaderCompanion Companion = new PaymentHeaderCompanion();
    public final String code;
    public final String label;

    public PaymentHeader(int i, String str, String str2) {
        // The value 3 requires both bits. Missing code or label throws a missing-field exception.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, PaymentHeaderSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = str;
        this.label = str2;
    }
}
