/*
 * Declares a configuration option whose value is typed as an Executor and keyed by its string
 * identifier.
 */
package app.camera.usecase;

import app.cameracore.ConfigOption;
import app.cameracore.ReadableOptions;

import java.util.concurrent.Executor;

public interface BackgroundExecutorConfig extends ReadableOptions {
    ConfigOption BACKGROUND_EXECUTOR_OPTION = new ConfigOption("camerax.core.thread.backgroundExecutor", Executor.class, null);
}
