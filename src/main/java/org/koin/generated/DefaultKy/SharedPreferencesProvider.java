package org.koin.generated.DefaultKy;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gets SharedPreferences by name and mode. How callback is used is left to implementers.
 */
public interface SharedPreferencesProvider {
    /** Opens the preferences through callback, retrying on failure; mode counts the attempts made. */
    default SharedPreferences getSharedPreferences(Context context, String name, int mode, Function0 callback) {
        return SharedPreferencesFactory.getSharedPreferencesWithRetry(this, context, name, mode, callback);
    }
}
