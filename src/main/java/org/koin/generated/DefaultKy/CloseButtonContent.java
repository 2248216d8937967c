/*
 * Compose lambda of two arguments that gets a painter for the resource id key, a localized
 * close-button description and a theme-dependent tint. It hands these to v4_2.a together with a
 * padded modifier. A nonzero borderWidth adds a graphics layer to the modifier.
 */
package org.koin.generated.DefaultKy;

import G0.k_2;

import Kn.n_2;

import N0.r_2;

import O6.N0_2;

import P6.v4_2;

import S0.a_2;

import android.content.res.Resources;

import androidx.compose.foundation.layout.b_2;
import androidx.compose.foundation.layout.c_2;
import androidx.compose.runtime.A_2;
import androidx.compose.runtime.l;
import androidx.compose.runtime.q_2;

import g1.L_2;

import kotlin.Unit;

import sid.sdk.core.R;

public final class CloseButtonContent implements n_2 {
    public final float borderWidth;
    public final int key;

    public CloseButtonContent(int key, float borderWidth) {
        this.key = key;
        this.borderWidth = borderWidth;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l composer = (l) obj;
        q_2 composerImpl;
        // When the low two bits of the flag argument equal 2 and composerImpl.y() is true, nothing
        // is drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (q_2) composer).y()) {
            composerImpl.P();
        } else {
            a_2 painter = N0_2.c(composer, this.key);
            int descriptionRes = R.string.sid_close_button_desctiption;
            A_2 localResources = L_2.c;
            q_2 currentComposer = (q_2) composer;
            // Resources are read from the composer through L_2.c, so the description follows the
            // current locale of the composition.
            String description = ((Resources) currentComposer.j(localResources)).getString(descriptionRes);
            N0.q_2 colorCompanion = r_2.b;
            currentComposer.U(1119303171);
            // Dark theme gives r_2.d and light theme gives r_2.c; the U and p(false) calls bracket
            // this read as its own group.
            long tint = ThemeKt.isDarkTheme(currentComposer) ? r_2.d : r_2.c;
            currentComposer.p(false);
            N0.l colorFilter = new N0.l(tint, 5);
            G0.n_2 modifier = b_2.c(k_2.a, Dimens.closeIconPadding);
            float borderWidth = this.borderWidth;
            // A borderWidth of exactly 0.0f leaves the padded modifier unchanged. Any other value
            // wraps it with a_2.c, passing borderWidth as its third argument.
            v4_2.a(painter, description, c_2.h(borderWidth != 0.0f ? androidx.compose.ui.graphics.a_2.c(modifier, 0.0f, borderWidth, null, 524031) : modifier), null, null, 0.0f, colorFilter, currentComposer, 0, 56);
        }
        return Unit.INSTANCE;
    }
}
