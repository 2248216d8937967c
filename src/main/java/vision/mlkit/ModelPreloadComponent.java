/*
 * Has two roles. As a failure listener it logs model preload errors under the MobileVisionBase
 * tag. As a component factory it looks up all registered ShimmerFactory components and builds a
 * fresh instance. There are two shared instances, and MobileVisionBase passes LEGACY_INSTANCE as
 * its failure listener.
 */
package vision.mlkit;

import app.json.ComponentContainer;
import app.json.CommonHelpers;

import app.sdk.bridge.ComponentFactory;
import components.ComponentType;

import vision.tasks.FailureListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ModelPreloadComponent implements FailureListener, ComponentFactory {
    public static final ModelPreloadComponent LEGACY_INSTANCE = new ModelPreloadComponent();
    public static final ModelPreloadComponent INSTANCE = new ModelPreloadComponent();

    @Override
    public Object createComponent(ComponentContainer componentContainer) {
      Set set = componentContainer.getAll(ComponentType.of(ShimmerFactory.class));
      HashMap aliases = new HashMap();
      HashMap mids = new HashMap();
      ModelPreloadComponent module = new ModelPreloadComponent();
      Iterator iterator = set.iterator();
      // If the set has any element, whatever nextAsClassCast returns is thrown; only an empty set
      // reaches the return.
      if (iterator.hasNext()) {
          throw CommonHelpers.nextAsClassCast(iterator);
      }
      return module;
    }

    @Override
    public void onFailure(Exception exception) {
      MobileVisionBase.LOGGER.error("MobileVisionBase", "Error preloading model resource", exception);
    }
}
