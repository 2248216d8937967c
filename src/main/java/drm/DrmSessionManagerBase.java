/*
 * Abstract base that adds nothing to DrmSessionManager; subclasses implement prepare,
 * getCryptoType and acquireSession.
 */
package drm;

public abstract class DrmSessionManagerBase implements DrmSessionManager {}
