package app.ui2;

/**
 * Base of app.view2's ViewCompatVariantA and ViewCompatVariantB; they call no member of it.
 */
public class SyncCoordinator {
}
