/*
 * Holds scan settings: two z_2 regions, two strings, four floats, a mode and presence bits. The
 * constructor supplies starting values, and static setters change a given instance in place,
 * rejecting null before any state changes and recording their own bit. m supplies the descriptor,
 * fresh instances and a ModelOptionsBuilder.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z_2;

public final class ScanSettings
        extends N_2 implements h0_2 {
    private z_2 region;
    private z_2 fallbackRegion;
    private String tag;
    private String name;
    private float minWidth;
    private float minHeight;
    private float ratio;
    private float threshold;
    private int mode;
    private int presenceBits;

    private static final ScanSettings DEFAULT_INSTANCE = new ScanSettings();

    static {
        N_2.h(ScanSettings.class, DEFAULT_INSTANCE);
    }

    public ScanSettings() {
        this.tag = "";
        this.region = z_2.b;
        this.name = "";
        // region must be assigned first, because reading it before that would copy null. The cast
        // means z_2.b must be a y_2, or building DEFAULT_INSTANCE fails while the class
        // initializes.
        this.fallbackRegion = (y_2) this.region;
        this.minWidth = 0.25f;
        this.minHeight = 0.25f;
        this.ratio = 0.5f;
        this.threshold = 0.85f;
        this.mode = 1;
    }

    public static ModelOptionsBuilder newBuilder() {
        return (ModelOptionsBuilder) DEFAULT_INSTANCE.d();
    }

    public static void setRegion(ScanSettings scanSettings, z_2 paramRegion) {
        // getClass throws NullPointerException on null before the bit or the field changes, so a
        // failed call leaves the instance as it was.
        paramRegion.getClass();
        scanSettings.presenceBits |= 0x2;
        scanSettings.region = paramRegion;
    }

    public static void setFallbackRegion(ScanSettings scanSettings, z_2 paramRegion) {
        paramRegion.getClass();
        // Bit 0x8 marks the fallback region, so with setRegion called as well, presenceBits
        // becomes 0x2 | 0x8 = 0xA.
        scanSettings.presenceBits |= 0x8;
        scanSettings.fallbackRegion = paramRegion;
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new ScanSettings();
            case 4:
                return new ModelOptionsBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
