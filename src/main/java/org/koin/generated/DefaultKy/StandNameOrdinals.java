/*
 * Maps each StandName ordinal to a switch case number from 1 to 6, in the order CLOUD_IFT,
 * CLOUD_PSI, ESA_IFT, ESA_PSI, PROM, LOCAL. Any constant that is not listed, or that is missing at
 * run time, keeps 0.
 */
package org.koin.generated.DefaultKy;

import sid.sdk.core.global.models.StandName;

public abstract class StandNameOrdinals {
    public static final int[] $SwitchMap$sid$sdk$core$global$models$StandName;

    static {
        int[] ordinals = new int[StandName.values().length];
        // Each lookup has its own try block, so a constant absent from the loaded enum drops only
        // its own entry.
        try {
            ordinals[StandName.CLOUD_IFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StandName.CLOUD_PSI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StandName.ESA_IFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StandName.ESA_PSI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StandName.PROM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StandName.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$sid$sdk$core$global$models$StandName = ordinals;
    }
}
