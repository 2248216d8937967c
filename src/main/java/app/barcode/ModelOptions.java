/*
 * Groups a FlexScreenAnimationCreator, a ScanSettings and an AnalysisResults into one message.
 * Static setters update a given instance in place and record each assignment as a bit in
 * presenceBits. m supplies the descriptor, fresh instances and a ModelOptionsBuilderImpl as
 * builder.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;

public final class ModelOptions
        extends N_2 implements h0_2 {
    private FlexScreenAnimationCreator model;
    private ScanSettings settings;
    private AnalysisResults extras;
    private int presenceBits;

    private static final ModelOptions DEFAULT_INSTANCE = new ModelOptions();

    static {
        N_2.h(ModelOptions.class, DEFAULT_INSTANCE);
    }

    /**
     * The cast matches the builder that m returns for request 5.
     */
    public static ModelOptionsBuilderImpl newBuilder() {
        return (ModelOptionsBuilderImpl) DEFAULT_INSTANCE.d();
    }

    /**
     * There is no null check here, so passing null stores null and still sets bit 0x1, unlike the
     * ScanSettings setters, which reject null.
     */
    public static void setModel(ModelOptions paramModelOptions, FlexScreenAnimationCreator paramFlexScreenAnimationCreator) {
        paramModelOptions.model = paramFlexScreenAnimationCreator;
        paramModelOptions.presenceBits |= 0x1;
    }

    /**
     * Bit 0x2 marks settings, so after setModel and setSettings presenceBits is 0x3.
     */
    public static void setSettings(ModelOptions paramModelOptions, ScanSettings paramScanSettings) {
        paramModelOptions.settings = paramScanSettings;
        paramModelOptions.presenceBits |= 0x2;
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ModelOptions();
            case 4:
                return new ModelOptionsBuilderImpl(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
