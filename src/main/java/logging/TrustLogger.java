package logging;

import ru.talnetro.webview.TrustEventListener;

/**
 * The trust managers' event listener. Kind 1 (TrustEventListener.NO_OP) drops every event.
 */
public final class TrustLogger implements TrustEventListener {
    public final int kind;

    public TrustLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void logInfo(String message) {
    }

    @Override
    public void logWarning(String message) {
    }

    @Override
    public void logError(Exception e, String message) {
    }
}
