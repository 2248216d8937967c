/*
 * A Callable that reads the shared MobileVisionBase logger and returns null; MobileVisionBase runs
 * it after the model loads.
 */
package vision.mlkit;

import vision.logging.LogTag;

import java.util.concurrent.Callable;

public final class ModelLoader implements Callable {
    public static final ModelLoader INSTANCE = new ModelLoader();

    @Override
    public final Object call() {
        LogTag logtag = MobileVisionBase.LOGGER;

        return null;
    }
}
