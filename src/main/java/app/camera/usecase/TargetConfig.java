/*
 * Declares two configuration options for a target: one holds a String name and the other holds a
 * Class.
 */
package app.camera.usecase;

import app.cameracore.ConfigOption;
import app.cameracore.ReadableOptions;

public interface TargetConfig extends ReadableOptions {
    ConfigOption TARGET_NAME_OPTION = new ConfigOption("camerax.core.target.name", String.class, null);
    ConfigOption TARGET_CLASS_OPTION = new ConfigOption("camerax.core.target.class", Class.class, null);
}
