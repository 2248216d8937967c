/*
 * Switch table over StandName in which only PROM maps to case 1. Every other ordinal stays 0, so a
 * switch sends those values to its default branch.
 */
package org.koin.generated.DefaultKy;

import sid.sdk.core.global.models.StandName;

public abstract class StandNameSwitchMap {
    public static final int[] $SwitchMap$sid$sdk$core$global$models$StandName;

    static {
        int[] ordinals = new int[StandName.values().length];
        try {
            ordinals[StandName.PROM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$sid$sdk$core$global$models$StandName = ordinals;
    }
}
