package payplugin;

import android.content.Context;

import androidx.fragment.app.N_2;

import java.util.Map;

import plugins.config.PluginConfig;

/**
 * Contract for a pay plugin module. onStart and onStop default to no-ops.
 */
public interface YPayPluginModule {
    void attachActivity(N_2 activity);

    PluginConfig createConfig(Context context, Map map);

    default void onStart() {
    }

    default void onStop() {
    }
}
