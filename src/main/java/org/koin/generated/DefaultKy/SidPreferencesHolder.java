/*
 * Creates one SIDPreferencesCore during class initialization. Both color slots are set to the
 * color_sid_theme_default resource, and both font slots are null.
 */
package org.koin.generated.DefaultKy;

import kotlin.LazyKt;

import android.content.Context;

import sid.sdk.core.R;
import sid.sdk.core.global.models.SIDColorCore;
import sid.sdk.core.global.models.SIDFontsCore;
import sid.sdk.core.global.models.SIDPreferencesCore;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class SidPreferencesHolder {
    public static final SIDPreferencesCore preferences;

    static {
        Lazy context = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ContextProvider.INSTANCE);
        // The Context is resolved from the ContextProvider lazy at this point, so it must be
        // obtainable when this class is first used.
        preferences = new SIDPreferencesCore(new SIDColorCore(Integer.valueOf(((Context) context.getValue()).getColor(R.color.color_sid_theme_default)), Integer.valueOf(((Context) context.getValue()).getColor(R.color.color_sid_theme_default))), new SIDFontsCore(null, null));
    }
}
