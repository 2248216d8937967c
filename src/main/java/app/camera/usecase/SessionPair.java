/*
 * Groups two mutable SessionSpec references, named primary and secondary.
 */
package app.camera.usecase;

import app.cameracore.SessionSpec;

public final class SessionPair {

    public SessionSpec primary;
    public SessionSpec secondary;
}
