/*
 * Declares a message type whose default instance is registered with N_2 when the class loads, and
 * whose m method answers numbered requests. Its descriptor lists PlainMessage, SimpleMessage and
 * DetectorConfig, and its builder is a MessageBuilder.
 */
package app.barcode;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;

public final class AnalysisRecord
        extends N_2 implements h0_2 {
    private Object payload;
    private int presenceBits = 0;

    private static final AnalysisRecord DEFAULT_INSTANCE = new AnalysisRecord();

    static {
        N_2.h(AnalysisRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        // Requests are shifted down by one: m(1) gives Byte 1, m(3) the o0_2 descriptor, m(4) a
        // fresh instance, m(5) a builder and m(6) the default instance, while m(2) and any other
        // number give null.
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", PlainMessage.class, SimpleMessage.class, DetectorConfig.class});
            case 3:
                return new AnalysisRecord();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
