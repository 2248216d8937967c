/*
 * Acts as a no-argument function on a fullscreen dialog, where the variant picks the work. Variant
 * 0 builds a ScopedLogger, and any other value closes the dialog with its animation and returns
 * Unit.
 */
package app.bottomsheet;

import app.analytics.ScreenConfig;
import app.diagnostics.ScopedLogger;
import app.functions.NoArgFunction;
import app.logging.Logger2;

import kotlin.Unit;

public final class LoggerFactory implements NoArgFunction {
    public final int variant;
    public final FullscreenDialogFragment dialog;

    public LoggerFactory(FullscreenDialogFragment fullscreenDialogFragment, int i) {
        this.variant = i;
        this.dialog = fullscreenDialogFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                ScreenConfig config = this.dialog.params.screenConfig;
                Logger2 logger;
                // Falls back to Logger2.DEFAULT when the dialog params carry no screen config or
                // the config has no logger, so the ScopedLogger is always given a non-null logger.
                if (config == null || (logger = config.logger) == null) {
                    logger = Logger2.DEFAULT;
                }
                return new ScopedLogger(logger);
            }
            case 1:
                // Variant 1 and the default branch behave the same, so any non-zero variant closes
                // the dialog.
                this.dialog.closeWithAnimation();
                return Unit.INSTANCE;
            default:
                this.dialog.closeWithAnimation();
                return Unit.INSTANCE;
        }
    }
}
