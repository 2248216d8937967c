/*
 * Declares a configuration option whose value is typed as an Executor, keyed by its own
 * identifier.
 */
package app.camera.usecase;

import app.cameracore.ConfigOption;
import app.cameracore.ReadableOptions;

import java.util.concurrent.Executor;

public interface IoExecutorConfig extends ReadableOptions {
    ConfigOption IO_EXECUTOR_OPTION = new ConfigOption("camerax.core.io.ioExecutor", Executor.class, null);
}
