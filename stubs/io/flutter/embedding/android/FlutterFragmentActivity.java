// Stand-in for the Flutter embedding's FlutterFragmentActivity (io.flutter is not served): it
// creates the engine, lets configureFlutterEngine add the plugins through the app's
// GeneratedPluginRegistrant, hands the activity to ActivityAware plugins and passes new intents on
// to their listeners.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterFragmentActivity extends FragmentActivity {
   private FlutterEngine flutterEngine;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      flutterEngine = new FlutterEngine(this);
      configureFlutterEngine(flutterEngine);
      flutterEngine.getPlugins().attachToActivity(this);
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      flutterEngine.getPlugins().onNewIntent(intent);
   }

   public void configureFlutterEngine(FlutterEngine flutterEngine) {
      GeneratedPluginRegistrant.registerWith(flutterEngine);
   }

   public FlutterEngine getFlutterEngine() {
      return flutterEngine;
   }

   @Override
   protected void onDestroy() {
      flutterEngine.destroy();
      super.onDestroy();
   }
}
