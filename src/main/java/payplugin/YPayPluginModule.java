/*
 * Contract for a pay plugin module: it receives a FragmentActivity, builds a PluginConfig from a
 * Context and map, and has optional start and stop hooks that do nothing by default.
 */
package payplugin;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import app.plugin.PluginConfig;

public interface YPayPluginModule {
    void attachActivity(FragmentActivity activity);

    PluginConfig createConfig(Context context, Map map);

    default void onStart() {
    }

    default void onStop() {
    }
}
