package org.koin.generated.DefaultKy;

import Kn.Function0;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gets SharedPreferences by name and mode. How callback is used is left to implementers.
 */
public interface SharedPreferencesProvider {
    SharedPreferences getSharedPreferences(Context context, String name, int mode, Function0 callback);
}
