// Stand-in for the Flutter embedding's platform-views controller (io.flutter is not served): its
// registry keeps the factories plugins register, and create() makes a view by its type, id and
// creation params as the engine does when Dart asks for one.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class PlatformViewsController {
   private final Map<String, PlatformViewFactory> factories = new HashMap<>();
   private final Map<Integer, PlatformView> views = new HashMap<>();
   private final PlatformViewRegistry registry = (type, factory) -> {
      if (factories.containsKey(type)) return false;
      factories.put(type, factory);
      return true;
   };

   public PlatformViewRegistry getRegistry() {
      return registry;
   }

   /** Creates the view; IllegalStateException for an unknown type or a used id, as the engine answers Dart. */
   public PlatformView create(Context context, String viewType, int id, Object params) {
      PlatformViewFactory factory = factories.get(viewType);
      if (factory == null) throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
      if (views.containsKey(id)) throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
      PlatformView view = factory.create(context, id, params);
      views.put(id, view);
      return view;
   }

   public PlatformView get(int id) {
      return views.get(id);
   }

   public void dispose(int id) {
      PlatformView view = views.remove(id);
      if (view != null) view.dispose();
   }
}
