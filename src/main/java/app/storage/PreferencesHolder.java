package app.storage;

import android.content.SharedPreferences;

/**
 * Keeps one SharedPreferences instance in a final field set at construction.
 */
public final class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
