/*
 * Single-instance level named protected_static; b() yields a fixed label string and c() returns
 * e0_2.c.
 */
package protection;

import ao.e0_2;
import ao.i0_2;

public final class ProtectedStaticLevel extends i0_2 {
    /**
     * Built with the name protected_static and a true flag, both passed to the parent.
     */
    public static final ProtectedStaticLevel PROTECTED_STATIC = new ProtectedStaticLevel("protected_static", true);

    public ProtectedStaticLevel(String name, boolean flag) {
        super(name, flag);
    }

    @Override // ao.i0_2
    public final String b() {
        return "protected/*protected static*/";
    }

    @Override // ao.i0_2
    public final i0_2 c() {
        return e0_2.c;
    }
}
