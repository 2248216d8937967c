/*
 * Maps each StandName ordinal to a case number for switch statements: CLOUD_IFT 1, CLOUD_PSI 2,
 * ESA_IFT 3, ESA_PSI 4, PROM 5, LOCAL 6. Each assignment sits in its own try block, so a constant
 * missing at runtime leaves its slot at 0 instead of failing class initialization. These numbers
 * differ from those in StandNameMappingKt, so the two tables cannot be swapped.
 */
package org.koin.generated.DefaultKy;

import sid.sdk.core.global.models.StandName;

public abstract class StandNameMapping2Kt {
    public static final int[] $SwitchMap$sid$sdk$core$global$models$StandName;

    static {
        // Sizing by values().length gives any constant not listed below the slot value 0.
        int[] mapping = new int[StandName.values().length];
        try {
            mapping[StandName.CLOUD_IFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StandName.CLOUD_PSI.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StandName.ESA_IFT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StandName.ESA_PSI.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StandName.PROM.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[StandName.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$sid$sdk$core$global$models$StandName = mapping;
    }
}
