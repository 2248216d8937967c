// Stand-in for the Flutter embedding's plugin registry (io.flutter is not served). It takes the
// project's flutter.plugin.FlutterPlugin, hands each plugin its binding and, for ActivityAware
// plugins, the activity.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import flutter.plugin.FlutterPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.ArrayList;
import java.util.List;

public final class PluginRegistry {
   private final List<FlutterPlugin> plugins = new ArrayList<>();
   private final FlutterPlugin.FlutterPluginBinding binding;
   private ActivityPluginBinding activityBinding;

   public PluginRegistry(Context applicationContext, FlutterEngine engine) {
      binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, engine, engine.getDartExecutor(), null, engine.getPlatformViewsController().getRegistry(), this);
   }

   /**
    * Unlike the Flutter embedding, which ignores a plugin whose class is already added, this stub
    * adds and attaches it again.
    */
   public void add(FlutterPlugin plugin) {
      plugins.add(plugin);
      plugin.onAttachedToEngine(binding);
      if (activityBinding != null && plugin instanceof ActivityAware) {
         ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
   }

   public void attachToActivity(Activity activity) {
      activityBinding = new ActivityPluginBinding(activity);
      for (FlutterPlugin plugin : plugins) {
         if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
   }

   public void onNewIntent(Intent intent) {
      if (activityBinding != null) activityBinding.onNewIntent(intent);
   }

   /**
    * Runs even with no activity attached, a case the embedding skips.
    */
   public void detachFromActivity() {
      for (FlutterPlugin plugin : plugins) {
         if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
      }
      activityBinding = null;
   }

   public void removeAll() {
      detachFromActivity();
      for (FlutterPlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
      plugins.clear();
   }
}
