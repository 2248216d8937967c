/*
 * Relays a theme change id to either a color resolver or a section content binding, with kind
 * deciding which.
 */
package flex.engine.section;

import flex.theme.ThemeChangeListener;
import flex.theme.ThemedColorResolver;

public final class ThemeListener implements ThemeChangeListener {
    public final Object target;
    public final int kind;

    /**
     * target is untyped, so its class must match kind; a mismatch throws ClassCastException when a
     * change arrives.
     */
    public ThemeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onThemeChanged(String id) {
        // A nonzero kind expects a ThemedColorResolver, and kind 0 expects a
        // SectionsContentBinding.
        if (kind != 0) {
            ThemedColorResolver.$r8$lambda$mShnhcDQQFTg3UeX4S_kXSEAOvM((ThemedColorResolver) target, id);
        } else {
            SectionsContentController.$r8$lambda$KpMYv5QN2xeXF5AIpCuWb5lsa14((SectionsContentBinding) target, id);
        }
    }
}
