package ru.talnetro.webview;

import logging.TrustLogger;

/**
 * Callback interface for trust chain validation events.
 */
public interface TrustEventListener {

    void logInfo(String message);

    void logWarning(String message);

    /**
     * Receives the exception that caused the failure along with the message.
     */
    void logError(Exception e, String message);

    TrustLogger NO_OP = new TrustLogger(1);
}
