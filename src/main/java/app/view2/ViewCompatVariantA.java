/*
 * Empty final subclass of SyncCoordinator; it adds nothing to its parent.
 */
package app.view2;

import app.ui2.SyncCoordinator;

public final class ViewCompatVariantA extends SyncCoordinator {
}
