/*
 * Immutable set of four feature flags. The no-argument constructor sets web view off, DOIDC2App
 * on, app token on and app2app dialog off.
 */
package org.koin.generated.DefaultKy;

public final class Toggles {
    public final boolean sidWebViewEnabled;
    public final boolean sidDOIDC2AppEnabled;
    public final boolean sidAppTokenEnabled;
    public final boolean app2appDialogEnabled;

    public Toggles() {
        this(false, true, true, false);
    }

    public Toggles(boolean sidWebViewEnabled, boolean sidDOIDC2AppEnabled, boolean sidAppTokenEnabled, boolean app2appDialogEnabled) {
        this.sidWebViewEnabled = sidWebViewEnabled;
        this.sidDOIDC2AppEnabled = sidDOIDC2AppEnabled;
        this.sidAppTokenEnabled = sidAppTokenEnabled;
        this.app2appDialogEnabled = app2appDialogEnabled;
    }

    /**
     * Changes only the web view and app2app dialog flags, and returns the same object when both
     * already match. For example, copy(t, t.sidWebViewEnabled, true) on a default t returns a new
     * instance with only the dialog flag turned on. A null toggles throws NullPointerException.
     */
    public static Toggles copy(Toggles toggles, boolean sidWebViewEnabled, boolean app2appDialogEnabled) {
        boolean sidDOIDC2AppEnabled = toggles.sidDOIDC2AppEnabled;
        boolean sidAppTokenEnabled = toggles.sidAppTokenEnabled;
        return (sidWebViewEnabled == toggles.sidWebViewEnabled && app2appDialogEnabled == toggles.app2appDialogEnabled) ? toggles : new Toggles(sidWebViewEnabled, sidDOIDC2AppEnabled, sidAppTokenEnabled, app2appDialogEnabled);
    }

    @Override
    public final String toString() {
        return "Toggles(sidWebViewEnabled=" + this.sidWebViewEnabled + ", sidDOIDC2AppEnabled=" + this.sidDOIDC2AppEnabled + ", sidAppTokenEnabled=" + this.sidAppTokenEnabled + ", app2appDialogEnabled=" + this.app2appDialogEnabled + ")";
    }
}
