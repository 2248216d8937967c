/*
 * Builds a Compose element sized and shaped from the Dimens indicator values and filled with a
 * colour, drawn through P_2.a. BannerContent works out from the changed and defaults bit masks
 * which arguments need checking, and skips the body when nothing changed and composerImpl.y()
 * allows it. Otherwise it fills in the defaults and draws. It then stores a lambda in the scope,
 * so a later rerun calls Banner, which calls BannerContent again with the same values.
 */
package org.koin.generated.DefaultKy;

import G0.k_2;
import G0.n_2;

import N0.F_2;
import N0.r_2;

import O6.P5;

import androidx.compose.foundation.a_2;
import androidx.compose.foundation.layout.c_2;
import androidx.compose.runtime.l;
import androidx.compose.runtime.m0_2;
import androidx.compose.runtime.q_2;
import androidx.compose.runtime.x_2;

import j0.P_2;

import kotlin.Unit;

import m0.e_2;

public abstract class BannerComposablesKt {
    public static final Unit Banner(final n_2 modifier, final long color, final int changed, final int defaults, l composer, final int recomposeFlags) {
        // Sets bit 1 of changed before x_2.A sees it, and returns Unit so Banner fits the
        // two-argument lambda stored at the end of BannerContent.
        BannerContent(modifier, color, composer, x_2.A(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    public static final void BannerContent(n_2 modifier, long color, l composer, int changed, int defaults) {
        int dirty;
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(1378738150);
        // Bit 1 of defaults means no modifier was passed; the slot bits 6 are then set at once, so
        // the modifier is never compared.
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The colour slot gets 32 only when a colour was passed and composerImpl.e(color) returns
        // true; any other case gets 16.
        if ((changed & 48) == 0) {
            dirty |= (defaults & 2) == 0 && composerImpl.e(color) ? 32 : 16;
        }
        // Masking with 19 keeps bit 1 and the low bit of each slot. Example: dirty = 2 | 16 = 18
        // gives 18 & 19 = 18, so both slots are unchanged and the body may be skipped.
        if ((dirty & 19) != 18 || !composerImpl.y()) {
            composerImpl.R();
            // With bit 1 of changed set and composerImpl.w() false, the passed modifier and colour
            // are kept and no defaults are applied.
            if ((changed & 1) != 0 && !composerImpl.w()) {
                composerImpl.P();
            } else {
                if (modifierDefault != 0) {
                    modifier = k_2.a;
                }
                if ((defaults & 2) != 0) {
                    N0.q_2 colorCompanion = r_2.b;
                    color = F_2.b(687865856);
                }
            }
            composerImpl.q();
            P_2.a(a_2.a(P5.a(c_2.b(c_2.e(modifier, Dimens.indicatorWidth), Dimens.indicatorHeight), e_2.a(Dimens.indicatorCornerRadius)), color, F_2.a), composerImpl);
        } else {
            composerImpl.P();
        }
        // Copies into new locals because the lambda below needs effectively final variables, and
        // modifier and color may have been reassigned above.
        n_2 finalModifier = modifier;
        long finalColor = color;
        m0_2 scope = composerImpl.r();
        if (scope != null) {
            // Passes the original changed and defaults masks, so a rerun goes through the same bit
            // checks.
            scope.d = (given0, given1) -> Banner(finalModifier, finalColor, changed, defaults, (l) given0, (Integer) given1);
        }
    }
}
