/*
 * Declares a configuration message with region, mode, threshold, enabled and model fields, and its
 * constructor fills in non-zero starting values. m supplies the descriptor, fresh instances and a
 * MessageBuilder.
 */
package app.barcode;

import builders.MessageBuilder;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z_2;

public final class DetectorConfig
        extends N_2
        implements h0_2 {
    private z_2 region;
    private int mode;
    private float threshold;
    private boolean enabled;
    private G0_2 model;
    private int presenceBits;

    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();

    static {
        N_2.h(DetectorConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Every instance starts with region z_2.b, mode 1, threshold 0.75 and enabled true, including
     * DEFAULT_INSTANCE and the ones m builds for request 4. model is left null and presenceBits is
     * left at 0.
     */
    public DetectorConfig() {
        this.region = z_2.b;
        this.mode = 1;
        this.threshold = 0.75f;
        this.enabled = true;
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new DetectorConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
