/*
 * Declares a message type holding two U_2 lists that both start as n0_2.d, with a descriptor
 * naming AnalysisRecord twice and a MessageBuilder as its builder.
 */
package app.barcode;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;

public final class AnalysisResults
        extends N_2 implements h0_2 {
    private U_2 primaryItems = n0_2.d;
    /**
     * Field initializers run in order, so this copies the value primaryItems already holds, and
     * both fields start on the same n0_2.d object.
     */
    private U_2 secondaryItems = primaryItems;

    private static final AnalysisResults DEFAULT_INSTANCE = new AnalysisResults();

    static {
        // DEFAULT_INSTANCE is assigned above, before this block runs, so a non-null instance is
        // registered.
        N_2.h(AnalysisResults.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", AnalysisRecord.class, "", AnalysisRecord.class});
            case 3:
                return new AnalysisResults();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
