/*
 * Checked exception with no message or state; NoOpDrmSessionManager uses it as a session error's
 * cause.
 */
package drm;

public final class DrmNotAvailableException extends Exception {}
